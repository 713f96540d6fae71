/*
 * Starts an activity from the given context and returns false instead of throwing when no activity
 * can handle the intent.
 */
package com.brironia.swfplayer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
