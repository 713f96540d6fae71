/*
 * Carries the generic type ArrayList<GamePadBean> that Gson needs to parse profiles.
 */
package com.brironia.swfplayer.utils;

import com.google.gson.reflect.TypeToken;
import com.brironia.swfplayer.beans.GamePadBean;

import java.util.ArrayList;

final class GamePadListReadType extends TypeToken<ArrayList<GamePadBean>> {

}
