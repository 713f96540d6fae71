/*
 * Keeps two boolean flags in a private SharedPreferences file named "user", reached through one
 * lazily created instance built from the application context. The ad flag starts false and the
 * toast flag starts true, and each setter only moves its flag one way, written with apply so the
 * disk write happens asynchronously.
 */
package com.brironia.swfplayer.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironia.swfplayer.SWFPlayerApp;

/**
 * Flags kept for the user: the saved "ad removed" purchase state and the one-time edit-mode toast.
 */
public class UserPrefs {

    private static UserPrefs instance;
    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs(SWFPlayerApp.getAppContext());
        }
        return instance;
    }

    public boolean isAdRemoved() {
        return prefs.getBoolean("ad_removed", false);
    }

    public void removeAd() {
        prefs.edit().putBoolean("ad_removed", true).apply();
    }

    public boolean shouldShowGamemodeEditToast() {
        return prefs.getBoolean("gamemode_edit_toast", true);
    }

    public void disableGamemodeEditToast() {
        prefs.edit().putBoolean("gamemode_edit_toast", false).apply();
    }
}
