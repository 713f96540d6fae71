package com.brironia.swfplayer.history;

/**
 * One row of the "history" table: the played path, when it was played and the gamepad profile
 * it was played with ("_video_controller_" for video mode).
 */
public class HistoryItem {

    /**
     * Fields are public and unchecked; path and gamepad may be null.
     */
    public String path;
    public long time;
    public String gamepad;

    /**
     * Stores the three values as given.
     */
    public HistoryItem(String path, long time, String gamepad) {
        this.path = path;
        this.time = time;
        this.gamepad = gamepad;
    }
}
