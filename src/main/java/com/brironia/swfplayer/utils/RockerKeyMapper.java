/*
 * Turns a joystick angle into up, down, left and right flags, and then into simulated key presses
 * on a WebView. Callers keep the previous DirectionState, derive a new one with
 * directionsForAngle, and pass both to dispatchRockerKeys. That method sends a key-up for each
 * direction that was released and a key-down for each newly pressed one, so a direction held
 * across calls produces no repeated events. Key codes come from the profile's rocker mapping when
 * one is present; otherwise the D-pad codes are used.
 */
package com.brironia.swfplayer.utils;

import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.brironia.swfplayer.beans.GamePadBean;

import brironia.webkit.WebView;

/**
 * Maps rocker directions to simulated key events.
 */
public final class RockerKeyMapper {

    /**
     * Describes the state of the 4 directions of a rocker controller.
     */
    public static final class DirectionState {
        /**
         * These fields are package-private, and all false means the stick is centred or the angle
         * was -1.
         */
        boolean up, down, left, right;
    }

    /**
     * Converts joystick angle (degrees) to direction booleans; -1 means no direction.
     */
    public static DirectionState directionsForAngle(int angle) {
        DirectionState state = new DirectionState();
        if (angle != -1) {
            // Pure directions cover 60 degrees and diagonals 30 degrees, with inclusive upper
            // bounds. For example, 30 gives right, 45 gives right and up, 90 gives up, and 331 or
            // 360 give right.
            if (angle > 330 || angle <= 30) {
                state.right = true;
            } else if (angle > 30 && angle <= 60) {
                state.right = state.up = true;
            } else if (angle > 60 && angle <= 120) {
                state.up = true;
            } else if (angle > 120 && angle <= 150) {
                state.left = state.up = true;
            } else if (angle > 150 && angle <= 210) {
                state.left = true;
            } else if (angle > 210 && angle <= 240) {
                state.left = state.down = true;
            } else if (angle > 240 && angle <= 300) {
                state.down = true;
            } else if (angle > 300 && angle <= 330) {
                state.right = state.down = true;
            }
        }
        return state;
    }

    /**
     * Simulates rocker key presses on the target WebView based on state changes.
     */
    public static void dispatchRockerKeys(
            WebView target,
            DirectionState before,
            DirectionState after,
            boolean vibrate,
            @Nullable GamePadBean profile) {
        int kc_left = KeyEvent.KEYCODE_DPAD_LEFT;
        int kc_right = KeyEvent.KEYCODE_DPAD_RIGHT;
        int kc_up = KeyEvent.KEYCODE_DPAD_UP;
        int kc_down = KeyEvent.KEYCODE_DPAD_DOWN;

        // A present rocker mapping replaces all four codes at once, and the D-pad defaults apply
        // only when the profile or its rocker is null.
        if (profile != null && profile.rocker != null) {
            kc_left = profile.rocker.left_keycode;
            kc_right = profile.rocker.right_keycode;
            kc_up = profile.rocker.up_keycode;
            kc_down = profile.rocker.down_keycode;
        }

        boolean touched = false;

        // For each axis, release is checked before press, in the order up, down, left, right.
        // Moving from 90 (up) to 0 (right) sends ACTION_UP for the up code and then ACTION_DOWN
        // for the right code.
        if (before.up && !after.up) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, kc_up));
        }
        if (!before.up && after.up) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, kc_up));
            touched = true;
        }

        if (before.down && !after.down) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, kc_down));
        }
        if (!before.down && after.down) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, kc_down));
            touched = true;
        }

        if (before.left && !after.left) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, kc_left));
        }
        if (!before.left && after.left) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, kc_left));
            touched = true;
        }

        if (before.right && !after.right) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, kc_right));
        }
        if (!before.right && after.right) {
            target.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, kc_right));
            touched = true;
        }

        // Only new presses set touched, not releases, so the vibration happens at most once per
        // call and never on a pure release.
        if (vibrate && touched) {
            UiFeedback.vibrate(target.getContext());
        }
    }

}
