package com.brironia.swfplayer.beans;

import java.util.List;

/**
 * A game pad profile as GamePadProfiles reads and writes it with Gson; the JSON keys are the field
 * names.
 */
public class GamePadBean {

    /**
     * The JSON keys are these field names, so renaming a field breaks profiles already saved.
     */
    public String name;
    public Rocker rocker;
    public List<Key> keys;

    public static class Rocker {
        public boolean visible;
        public int left;
        public int bottom;
        public int pad_size;
        public int rocker_size;
        public int left_keycode;
        public int right_keycode;
        public int up_keycode;
        public int down_keycode;
    }

    public static class Key {
        public int keycode;
        public String name;
        /**
         * A colour string, in the "#RRGGBB" form that ColorConfig carries.
         */
        public String color;
        public int size;
        public int right;
        public int bottom;
    }
}
