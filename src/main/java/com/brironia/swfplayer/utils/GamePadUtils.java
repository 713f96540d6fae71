/*
 * Holds two insertion-ordered tables filled in their constructors: a map from Android key codes to
 * short display labels, and a set of "#RRGGBB" colour strings. Because both extend linked
 * collections, iterating them returns entries in the order they are written here, which is the
 * order any list built from them will show. Each construction makes a new, separately mutable
 * copy, so changes to one instance do not reach another.
 */
package com.brironia.swfplayer.utils;

import android.view.KeyEvent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Key-name map and colour palette of the game pad; GamePadProfiles builds KEY_NAMES and
 * BUTTON_COLORS from them.
 */
public final class GamePadUtils {

    /**
     * Package-private and filled in its own constructor, so a plain new GamePadKeyNameMap() is
     * already complete and needs no further setup call.
     */
    static final class GamePadKeyNameMap extends LinkedHashMap<Integer, String> {

        /**
         * Every key is a distinct KeyEvent constant, so each put adds a new entry and none
         * overwrites an earlier one. Iteration runs in this order: unknown, D-pad, editing and
         * control keys, letters, top-row digits, numpad digits, then F1 to F12.
         */
        GamePadKeyNameMap() {
            // Put first so that the "no key" choice is the first entry any iteration meets.
            this.put(KeyEvent.KEYCODE_UNKNOWN, "n/a");
            // The four D-pad keys and Enter are given one-character symbols written as Unicode
            // escapes, so each of these labels is one glyph wide.
            this.put(KeyEvent.KEYCODE_DPAD_UP, "\u2191");
            this.put(KeyEvent.KEYCODE_DPAD_DOWN, "\u2193");
            this.put(KeyEvent.KEYCODE_DPAD_LEFT, "\u2190");
            this.put(KeyEvent.KEYCODE_DPAD_RIGHT, "\u2192");
            // Space gets a visible two-underscore label, because a real space character would show
            // as an empty label.
            this.put(KeyEvent.KEYCODE_SPACE, "__");
            this.put(KeyEvent.KEYCODE_ENTER, "\u21B5");
            this.put(KeyEvent.KEYCODE_ESCAPE, "ESC");
            this.put(KeyEvent.KEYCODE_DEL, "DEL");
            this.put(KeyEvent.KEYCODE_TAB, "TAB");
            this.put(KeyEvent.KEYCODE_BACK, "BACK");
            this.put(KeyEvent.KEYCODE_CAPS_LOCK, "CAPS");
            // Modifier keys use two letters, side first and then the key, so the left and right
            // versions of the same key get different labels.
            this.put(KeyEvent.KEYCODE_SHIFT_LEFT, "LS");
            this.put(KeyEvent.KEYCODE_SHIFT_RIGHT, "RS");
            this.put(KeyEvent.KEYCODE_CTRL_LEFT, "LC");
            this.put(KeyEvent.KEYCODE_CTRL_RIGHT, "RC");
            this.put(KeyEvent.KEYCODE_ALT_LEFT, "LA");
            this.put(KeyEvent.KEYCODE_ALT_RIGHT, "RA");
            this.put(KeyEvent.KEYCODE_PAGE_UP, "PU");
            this.put(KeyEvent.KEYCODE_PAGE_DOWN, "PD");
            this.put(KeyEvent.KEYCODE_A, "A");
            this.put(KeyEvent.KEYCODE_B, "B");
            this.put(KeyEvent.KEYCODE_C, "C");
            this.put(KeyEvent.KEYCODE_D, "D");
            this.put(KeyEvent.KEYCODE_E, "E");
            this.put(KeyEvent.KEYCODE_F, "F");
            this.put(KeyEvent.KEYCODE_G, "G");
            this.put(KeyEvent.KEYCODE_H, "H");
            this.put(KeyEvent.KEYCODE_I, "I");
            this.put(KeyEvent.KEYCODE_J, "J");
            this.put(KeyEvent.KEYCODE_K, "K");
            this.put(KeyEvent.KEYCODE_L, "L");
            this.put(KeyEvent.KEYCODE_M, "M");
            this.put(KeyEvent.KEYCODE_N, "N");
            this.put(KeyEvent.KEYCODE_O, "O");
            this.put(KeyEvent.KEYCODE_P, "P");
            this.put(KeyEvent.KEYCODE_Q, "Q");
            this.put(KeyEvent.KEYCODE_R, "R");
            this.put(KeyEvent.KEYCODE_S, "S");
            this.put(KeyEvent.KEYCODE_T, "T");
            this.put(KeyEvent.KEYCODE_U, "U");
            this.put(KeyEvent.KEYCODE_V, "V");
            this.put(KeyEvent.KEYCODE_W, "W");
            this.put(KeyEvent.KEYCODE_X, "X");
            this.put(KeyEvent.KEYCODE_Y, "Y");
            this.put(KeyEvent.KEYCODE_Z, "Z");
            // Top-row digits are labelled with the bare digit, while numpad digits below carry an
            // "N_" prefix, so, for example, KEYCODE_1 shows "1" and KEYCODE_NUMPAD_1 shows "N_1".
            this.put(KeyEvent.KEYCODE_0, "0");
            this.put(KeyEvent.KEYCODE_1, "1");
            this.put(KeyEvent.KEYCODE_2, "2");
            this.put(KeyEvent.KEYCODE_3, "3");
            this.put(KeyEvent.KEYCODE_4, "4");
            this.put(KeyEvent.KEYCODE_5, "5");
            this.put(KeyEvent.KEYCODE_6, "6");
            this.put(KeyEvent.KEYCODE_7, "7");
            this.put(KeyEvent.KEYCODE_8, "8");
            this.put(KeyEvent.KEYCODE_9, "9");
            this.put(KeyEvent.KEYCODE_NUMPAD_0, "N_0");
            this.put(KeyEvent.KEYCODE_NUMPAD_1, "N_1");
            this.put(KeyEvent.KEYCODE_NUMPAD_2, "N_2");
            this.put(KeyEvent.KEYCODE_NUMPAD_3, "N_3");
            this.put(KeyEvent.KEYCODE_NUMPAD_4, "N_4");
            this.put(KeyEvent.KEYCODE_NUMPAD_5, "N_5");
            this.put(KeyEvent.KEYCODE_NUMPAD_6, "N_6");
            this.put(KeyEvent.KEYCODE_NUMPAD_7, "N_7");
            this.put(KeyEvent.KEYCODE_NUMPAD_8, "N_8");
            this.put(KeyEvent.KEYCODE_NUMPAD_9, "N_9");
            // Function keys are last, so they come after every letter and digit in iteration.
            this.put(KeyEvent.KEYCODE_F1, "F1");
            this.put(KeyEvent.KEYCODE_F2, "F2");
            this.put(KeyEvent.KEYCODE_F3, "F3");
            this.put(KeyEvent.KEYCODE_F4, "F4");
            this.put(KeyEvent.KEYCODE_F5, "F5");
            this.put(KeyEvent.KEYCODE_F6, "F6");
            this.put(KeyEvent.KEYCODE_F7, "F7");
            this.put(KeyEvent.KEYCODE_F8, "F8");
            this.put(KeyEvent.KEYCODE_F9, "F9");
            this.put(KeyEvent.KEYCODE_F10, "F10");
            this.put(KeyEvent.KEYCODE_F11, "F11");
            this.put(KeyEvent.KEYCODE_F12, "F12");
        }
    }

    /**
     * A set, so a colour string added twice is stored only once, and a linked set, so the first
     * add of each string fixes its position.
     */
    static final class GamePadColorSet extends LinkedHashSet<String> {

        /**
         * There are 143 add calls but only 141 distinct strings, because "#00FFFF" and "#FF00FF"
         * are each added twice. The set therefore holds 141 entries, and any size or index taken
         * from it should be based on the set, not on the number of add lines.
         */
        GamePadColorSet() {
            // Strings are in "#" plus six hex digits form. They are compared as exact strings, so
            // a different letter case would count as a different entry.
            this.add("#F0F8FF");
            this.add("#FAEBD7");
            this.add("#00FFFF");
            this.add("#7FFFD4");
            this.add("#F0FFFF");
            this.add("#F5F5DC");
            this.add("#FFE4C4");
            this.add("#000000");
            this.add("#FFEBCD");
            this.add("#0000FF");
            this.add("#8A2BE2");
            this.add("#A52A2A");
            this.add("#DEB887");
            this.add("#5F9EA0");
            this.add("#7FFF00");
            this.add("#D2691E");
            this.add("#FF7F50");
            this.add("#6495ED");
            this.add("#FFF8DC");
            this.add("#DC143C");
            // "#00FFFF" is already in the set from earlier, so this add returns false and leaves
            // both the set and its order unchanged.
            this.add("#00FFFF");
            this.add("#00008B");
            this.add("#008B8B");
            this.add("#B8860B");
            this.add("#A9A9A9");
            this.add("#006400");
            this.add("#BDB76B");
            this.add("#8B008B");
            this.add("#556B2F");
            this.add("#FF8C00");
            this.add("#9932CC");
            this.add("#8B0000");
            this.add("#E9967A");
            this.add("#8FBC8F");
            this.add("#483D8B");
            this.add("#2F4F4F");
            this.add("#00CED1");
            this.add("#9400D3");
            this.add("#FF1493");
            this.add("#00BFFF");
            this.add("#696969");
            this.add("#1E90FF");
            this.add("#D19275");
            this.add("#B22222");
            this.add("#FFFAF0");
            this.add("#228B22");
            this.add("#FF00FF");
            this.add("#DCDCDC");
            this.add("#F8F8FF");
            this.add("#FFD700");
            this.add("#DAA520");
            this.add("#808080");
            this.add("#008000");
            this.add("#ADFF2F");
            this.add("#F0FFF0");
            this.add("#FF69B4");
            this.add("#CD5C5C");
            this.add("#4B0082");
            this.add("#FFFFF0");
            this.add("#F0E68C");
            this.add("#E6E6FA");
            this.add("#FFF0F5");
            this.add("#7CFC00");
            this.add("#FFFACD");
            this.add("#ADD8E6");
            this.add("#F08080");
            this.add("#E0FFFF");
            this.add("#FAFAD2");
            this.add("#D3D3D3");
            this.add("#90EE90");
            this.add("#FFB6C1");
            this.add("#FFA07A");
            this.add("#20B2AA");
            this.add("#87CEFA");
            this.add("#8470FF");
            this.add("#778899");
            this.add("#B0C4DE");
            this.add("#FFFFE0");
            this.add("#00FF00");
            this.add("#32CD32");
            this.add("#FAF0E6");
            // A repeat of "#FF00FF"; like the other repeat, it changes nothing, and the colour
            // keeps its earlier position.
            this.add("#FF00FF");
            this.add("#800000");
            this.add("#66CDAA");
            this.add("#0000CD");
            this.add("#BA55D3");
            this.add("#9370D8");
            this.add("#3CB371");
            this.add("#7B68EE");
            this.add("#00FA9A");
            this.add("#48D1CC");
            this.add("#C71585");
            this.add("#191970");
            this.add("#F5FFFA");
            this.add("#FFE4E1");
            this.add("#FFE4B5");
            this.add("#FFDEAD");
            this.add("#000080");
            this.add("#FDF5E6");
            this.add("#808000");
            this.add("#6B8E23");
            this.add("#FFA500");
            this.add("#FF4500");
            this.add("#DA70D6");
            this.add("#EEE8AA");
            this.add("#98FB98");
            this.add("#AFEEEE");
            this.add("#D87093");
            this.add("#FFEFD5");
            this.add("#FFDAB9");
            this.add("#CD853F");
            this.add("#FFC0CB");
            this.add("#DDA0DD");
            this.add("#B0E0E6");
            this.add("#800080");
            this.add("#FF0000");
            this.add("#BC8F8F");
            this.add("#4169E1");
            this.add("#8B4513");
            this.add("#FA8072");
            this.add("#F4A460");
            this.add("#2E8B57");
            this.add("#FFF5EE");
            this.add("#A0522D");
            this.add("#C0C0C0");
            this.add("#87CEEB");
            this.add("#6A5ACD");
            this.add("#708090");
            this.add("#FFFAFA");
            this.add("#00FF7F");
            this.add("#4682B4");
            this.add("#D2B48C");
            this.add("#008080");
            this.add("#D8BFD8");
            this.add("#FF6347");
            this.add("#40E0D0");
            this.add("#EE82EE");
            this.add("#D02090");
            this.add("#F5DEB3");
            this.add("#FFFFFF");
            this.add("#F5F5F5");
            this.add("#FFFF00");
            // Last insertion, so this string is the final element when the set is iterated.
            this.add("#9ACD32");
        }
    }
}
