package com.brironia.swfplayer.event;

/**
 * Posted by ProfileSelectItemListener: the name of the profile the game pad loads.
 */
public class ThemeConfig {
    /**
     * A profile name, as stored in GamePadBean.name.
     */
    public String profileName;
}
