/*
 * Wraps the "settings" SharedPreferences file in one lazily created instance tied to the
 * application context, with a typed getter and setter for each key. Each getter returns a fixed
 * default when its key has never been written. Each setter commits through apply(), which updates
 * the in-memory values at once and writes to disk in the background. Several int settings are
 * codes whose meanings are listed on their getters.
 */
package com.brironia.swfplayer.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironia.swfplayer.SWFPlayerApp;

/**
 * The user's settings, written by the settings screens and read by the browser, the Flash page
 * and the gamepad.
 */
public class SettingsPrefs {

    /**
     * Built from SWFPlayerApp.getAppContext() on the first call to getInstance.
     */
    private static SettingsPrefs instance;
    private final SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsPrefs getInstance() {
        if (instance == null) {
            instance = new SettingsPrefs(SWFPlayerApp.getAppContext());
        }
        return instance;
    }

    private void putInt(String key, int value) {
        // Each call makes a new editor, so several settings changed in a row are applied
        // separately.
        prefs.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** 0 custom, 1 and 2 the fixed home pages. */
    public int getHomepageType() { return prefs.getInt("homepage_type", 1); }
    /**
     * With no stored value the getter above returns 1, the first fixed home page.
     */
    public void setHomepageType(int type) { putInt("homepage_type", type); }

    /**
     * Null until a custom home page is saved.
     */
    public String getCustomHomepage() { return prefs.getString("custom_homepage", null); }
    public void setCustomHomepage(String url) { prefs.edit().putString("custom_homepage", url).apply(); }

    /** 0 desktop, else mobile. */
    public int getUserAgent() { return prefs.getInt("user_agent", 1); }
    /**
     * Defaults to 1, so mobile unless the user picks desktop.
     */
    public void setUserAgent(int userAgent) { putInt("user_agent", userAgent); }

    /** 0 on, 1 on demand, else off. */
    public int getPluginState() { return prefs.getInt("plugin_state", 0); }
    /**
     * Defaults to 0, plugins on.
     */
    public void setPluginState(int state) { putInt("plugin_state", state); }

    /**
     * Off by default.
     */
    public boolean isEnableLongPressEnterFullscreen() { return prefs.getBoolean("long_press_fullscreen", false); }
    public void setEnableLongPressEnterFullscreen(boolean enable) { putBoolean("long_press_fullscreen", enable); }

    /**
     * The Flash player reads this only in onCreate, so a change takes effect the next time it
     * starts.
     */
    public boolean isEnableFullscreen() { return prefs.getBoolean("fullscreen", false); }
    public void setEnableFullscreen(boolean enable) { putBoolean("fullscreen", enable); }

    /**
     * Defaults to 0.
     */
    public int getSearchEngine() { return prefs.getInt("search_engine", 0); }
    public void setSearchEngine(int engine) { putInt("search_engine", engine); }

    /** 0 white, else black. */
    public int getFlashBgColor() { return prefs.getInt("flash_bgcolor", 0); }
    /**
     * Defaults to 0, which is white.
     */
    public void setFlashBgColor(int color) { putInt("flash_bgcolor", color); }

    /** low, medium, high, best, autohigh or autolow. */
    public String getFlashQuality() { return prefs.getString("flash_quality", "high"); }
    /**
     * Stored as the quality word itself, "high" by default.
     */
    public void setFlashQuality(String quality) { prefs.edit().putString("flash_quality", quality).apply(); }

    /** 0 auto, 1 portrait, 2 landscape. */
    public int getFlashOrientation() { return prefs.getInt("flash_orientation", 0); }
    /**
     * The Flash player maps 1 and 2 to portrait and landscape and any other value to the sensor.
     */
    public void setFlashOrientation(int orientation) { putInt("flash_orientation", orientation); }

    /**
     * Passed to the engine's Flash game mode when the player starts; off by default.
     */
    public boolean isEnableDragDrop() { return prefs.getBoolean("drag_drop", false); }
    public void setEnableDragDrop(boolean enable) { putBoolean("drag_drop", enable); }

    /**
     * Shown by default.
     */
    public boolean isShowGamepad() { return prefs.getBoolean("show_gamepad", true); }
    public void setShowGamepad(boolean show) { putBoolean("show_gamepad", show); }

    /**
     * On by default.
     */
    public boolean isVibrate() { return prefs.getBoolean("vibrate", true); }
    public void setVibrate(boolean vibrate) { putBoolean("vibrate", vibrate); }
}
