/*
 * Handles dragging and tapping the rocker in edit mode, anchored at the left and bottom. A press
 * gives the rocker an edit background and records the time and position. Moves shift the rocker's
 * margins. A quick release opens the shared RockerPopupWindow, and a slow one removes the edit
 * background. It always moves pad.rocker, whichever view received the touch.
 */
package com.brironia.swfplayer.gamepad;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brironia.swfplayer.R;

final class EditModeTouchListener implements View.OnTouchListener {

    final GamePad pad;

    EditModeTouchListener(GamePad gamePad) {
        pad = gamePad;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (pad.editMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pad.lastInputTime = System.currentTimeMillis();
                    // The background stays while the popup is open. It is cleared by
                    // EditModeDismissListener or by a slow release.
                    pad.rocker.setBackgroundResource(R.drawable.edit_mode_bg);
                    pad.touchStartX = (int)event.getRawX();
                    pad.touchStartY = (int)event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int rawX = (int)event.getRawX();
                    int rawY = (int)event.getRawY();
                    int dx = rawX - pad.touchStartX;
                    int dy = rawY - pad.touchStartY;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pad.rocker.getLayoutParams();
                    // The left margin grows with rightward travel and the bottom margin shrinks
                    // with downward travel. For example, dx 15 and dy 10 turn left/bottom margins
                    // of 40/60 into 55/50.
                    params.setMargins(params.leftMargin + dx, 0, 0, params.bottomMargin - dy);
                    pad.rocker.setLayoutParams(params);
                    // Resetting the start point on every move keeps each delta incremental rather
                    // than cumulative since the press.
                    pad.touchStartX = (int)event.getRawX();
                    pad.touchStartY = (int)event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    // A release less than 300 ms after the press counts as a tap; anything longer
                    // counts as a drag.
                    if (now - pad.lastInputTime < 300L) {
                        // The popup is created once per profile and reused, so later taps keep the same window
                        // and its EventBus registration.
                        if (pad.rockerPopup == null)
                        {
                            pad.rockerPopup = new RockerPopupWindow(pad.context, pad.rocker, pad.profile);
                            // This listener is attached only when the popup is first built; it
                            // clears the edit background each time the popup closes.
                            pad.rockerPopup.setOnDismissListener(new EditModeDismissListener(this));
                        }
                        if (!pad.rockerPopup.isShowing()) {
                            pad.rockerPopup.showAtLocation(pad.container, Gravity.LEFT, 30, 0);
                        }
                        break;
                    } else {
                        // A drag ended without a popup, so the edit background is removed here
                        // instead.
                        pad.rocker.setBackgroundResource(0);
                        break;
                    }

                default:
                    break;
            }
        }
        // Consumes the touch only in edit mode; otherwise returns false so normal handling
        // continues.
        return pad.editMode;
    }
}
