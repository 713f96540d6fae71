/*
 * Checks how RockerKeyMapper turns an angle in degrees, anticlockwise from the right, into up,
 * down, left and right flags.
 */
package com.brironia.swfplayer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RockerKeyMapperTest {

    private static String dirs(int angle) {
        RockerKeyMapper.DirectionState s = RockerKeyMapper.directionsForAngle(angle);
        return (s.up ? "U" : "") + (s.down ? "D" : "") + (s.left ? "L" : "") + (s.right ? "R" : "");
    }

    @Test
    public void anglesMapToEightSectorsAndReleaseToNone() {
        assertEquals("R", dirs(0));
        assertEquals("R", dirs(30));
        // 30 still reads as right alone and 31 adds up, so the straight sector ends at 30 degrees.
        assertEquals("UR", dirs(31));
        assertEquals("UR", dirs(45));
        assertEquals("U", dirs(90));
        assertEquals("UL", dirs(135));
        assertEquals("L", dirs(180));
        assertEquals("DL", dirs(225));
        assertEquals("D", dirs(270));
        assertEquals("DR", dirs(315));
        assertEquals("R", dirs(359));
        // A negative angle means released and sets no flag.
        assertEquals("", dirs(-1));
    }
}
