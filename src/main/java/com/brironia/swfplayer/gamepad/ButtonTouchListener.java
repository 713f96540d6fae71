/*
 * Lets the user move and tap game buttons while the pad is in edit mode. A press records its time
 * and raw screen position in the shared GamePad. Each move shifts the view's right and bottom
 * margins by the finger's travel. A release within 300 ms of the press highlights the button and
 * opens a GameButtonPopup for it.
 */
package com.brironia.swfplayer.gamepad;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class ButtonTouchListener implements View.OnTouchListener {

    final GamePad pad;

    ButtonTouchListener(GamePad gamePad) {
        pad = gamePad;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (pad.editMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press time is kept so the release can tell a tap from a drag.
                    pad.lastInputTime = System.currentTimeMillis();
                    pad.touchStartX = (int)event.getRawX();
                    pad.touchStartY = (int)event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int rawX = (int)event.getRawX();
                    int rawY = (int)event.getRawY();
                    int dx = rawX - pad.touchStartX;
                    int dy = rawY - pad.touchStartY;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    // Margins are counted from the right and bottom, so travel is subtracted. A
                    // drag of 20 px right and 10 px down turns right/bottom margins of 100/50 into
                    // 80/40, and the left and top margins are set to 0.
                    params.setMargins(0, 0, params.rightMargin - dx, params.bottomMargin - dy);
                    view.setLayoutParams(params);
                    // The start point is reset after every move so each delta covers only the
                    // latest step. Without this, the whole distance since the press would be
                    // applied again on each event.
                    pad.touchStartX = (int)event.getRawX();
                    pad.touchStartY = (int)event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    // Only quick taps count: a press held 300 ms or longer, such as a drag, just
                    // ends. Views that are not GameButtons can be moved but never get a popup.
                    if (now - pad.lastInputTime < 300L && (view instanceof GameButton)) {
                        pad.focusedButton = (GameButton)view;
                        pad.focusedButton.applyHighlightStyle();
                        GameButtonPopup popup = new GameButtonPopup(pad.context, pad, pad.focusedButton);
                        // The dismiss listener clears the highlight and focusedButton when the
                        // popup closes.
                        popup.setOnDismissListener(new ButtonDismissListener(this));
                        if (!popup.isShowing()) {
                            popup.showAtLocation(pad.container, Gravity.LEFT, 30, 0);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        // The event is consumed only in edit mode. Otherwise the method returns false, so the view
        // handles the touch normally.
        return pad.editMode;
    }
}
