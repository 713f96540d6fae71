/*
 * When the rocker's edit popup closes, removes the edit-mode background from the rocker; resource
 * id 0 clears the background.
 */
package com.brironia.swfplayer.gamepad;

import android.widget.PopupWindow;

final class EditModeDismissListener implements PopupWindow.OnDismissListener {

    final EditModeTouchListener touchListener;

    EditModeDismissListener(EditModeTouchListener editModeTouchListener) {
        touchListener = editModeTouchListener;
    }

    @Override
    public final void onDismiss() {
        touchListener.pad.rocker.setBackgroundResource(0);
    }

}
