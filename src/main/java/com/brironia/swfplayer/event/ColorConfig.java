package com.brironia.swfplayer.event;

/**
 * Posted by ColorSelectItemListener: the "#RRGGBB" colour for the focused game button.
 */
public class ColorConfig {
    /**
     * Subscribers read this public field directly.
     */
    public String color;
}
