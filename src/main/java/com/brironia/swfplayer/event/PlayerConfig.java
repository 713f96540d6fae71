package com.brironia.swfplayer.event;

/**
 * Posted by KeycodeSelectItemListener: the chosen key code; forRocker when it is for the rocker,
 * then direction names it (left, right, up, down).
 */
public class PlayerConfig {
    public int keycode;
    public boolean forRocker;
    /**
     * Read only when forRocker is set; otherwise keycode goes to the focused button.
     */
    public String direction;
}
