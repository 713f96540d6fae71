package com.brironia.swfplayer.event;

/**
 * Posted by KeycodeSelectItemListener: the chosen key code; enabled when it is for the rocker,
 * then text names the direction (left, right, up, down).
 */
public class PlayerConfig {
    public int index;
    public boolean enabled;
    public String text;
}
