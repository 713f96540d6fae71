/*
 * Flips the player's control bar on each touch of the blank area: a visible bar is hidden, and a
 * hidden one is shown with a fresh auto-hide timer.
 */
package com.brironia.swfplayer.videocontrol;

import android.view.MotionEvent;
import android.view.View;

final class ControlTouchListener implements View.OnTouchListener {
    final VideoControl owner;

    ControlTouchListener(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if(owner.controlView.getVisibility() == View.VISIBLE) {
            owner.controlView.setVisibility(View.GONE);
        } else {
            owner.showControl();
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
