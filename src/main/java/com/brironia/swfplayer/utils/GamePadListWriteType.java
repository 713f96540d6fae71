/*
 * Carries the generic type ArrayList<GamePadBean> that Gson uses to serialise profiles.
 */
package com.brironia.swfplayer.utils;

import com.google.gson.reflect.TypeToken;
import com.brironia.swfplayer.beans.GamePadBean;

import java.util.ArrayList;

final class GamePadListWriteType extends TypeToken<ArrayList<GamePadBean>> {
}
