package com.brironia.swfplayer.utils;

import java.util.LinkedHashMap;

/**
 * Maps integer key codes to short display labels. Insertion order is kept: arrows, editing and
 * modifier keys, letters, digits, numpad, F1 to F12.
 */
final class GamePadUtils$3 extends LinkedHashMap<Integer, String> {

    GamePadUtils$3() {
        // Code 0 gets a label too, so a lookup for it is never null.
        this.put(0, "n/a");
        this.put(19, "\u2191");
        this.put(20, "\u2193");
        this.put(21, "\u2190");
        this.put(22, "\u2192");
        // Two underscores stand for the space bar in labels.
        this.put(62, "__");
        this.put(66, "\u21B5");
        this.put(111, "ESC");
        this.put(67, "DEL");
        this.put(61, "TAB");
        this.put(4, "BACK");
        this.put(115, "CAPS");
        this.put(59, "LS");
        this.put(60, "RS");
        this.put(113, "LC");
        this.put(114, "RC");
        this.put(57, "LA");
        this.put(58, "RA");
        // Only these codes have labels; any other code looks up to null.
        this.put(92, "PU");
        this.put(93, "PD");
        this.put(29, "A");
        this.put(30, "B");
        this.put(31, "C");
        this.put(32, "D");
        this.put(33, "E");
        this.put(34, "F");
        this.put(35, "G");
        this.put(36, "H");
        this.put(37, "I");
        this.put(38, "J");
        this.put(39, "K");
        this.put(40, "L");
        this.put(41, "M");
        this.put(42, "N");
        this.put(43, "O");
        this.put(44, "P");
        this.put(45, "Q");
        this.put(46, "R");
        this.put(47, "S");
        this.put(48, "T");
        this.put(49, "U");
        this.put(50, "V");
        this.put(51, "W");
        this.put(52, "X");
        this.put(53, "Y");
        this.put(54, "Z");
        this.put(7, "0");
        this.put(8, "1");
        this.put(9, "2");
        this.put(10, "3");
        this.put(11, "4");
        this.put(12, "5");
        this.put(13, "6");
        this.put(14, "7");
        this.put(15, "8");
        this.put(16, "9");
        this.put(144, "N_0");
        this.put(145, "N_1");
        this.put(146, "N_2");
        this.put(147, "N_3");
        this.put(148, "N_4");
        this.put(149, "N_5");
        this.put(150, "N_6");
        this.put(151, "N_7");
        this.put(152, "N_8");
        this.put(153, "N_9");
        this.put(131, "F1");
        this.put(132, "F2");
        this.put(133, "F3");
        this.put(134, "F4");
        this.put(135, "F5");
        this.put(136, "F6");
        this.put(137, "F7");
        this.put(138, "F8");
        this.put(139, "F9");
        this.put(140, "F10");
        this.put(141, "F11");
        this.put(142, "F12");
    }
}
