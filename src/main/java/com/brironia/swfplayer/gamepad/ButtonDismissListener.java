/*
 * When a button's edit popup closes, restores the focused button's normal look and clears
 * GamePad.focusedButton so no button stays highlighted afterwards.
 */
package com.brironia.swfplayer.gamepad;

import android.widget.PopupWindow;

final class ButtonDismissListener implements PopupWindow.OnDismissListener {

    final ButtonTouchListener buttonListener;

    ButtonDismissListener(ButtonTouchListener buttonTouchListener) {
        buttonListener = buttonTouchListener;
    }

    @Override
    public final void onDismiss() {
        if (buttonListener.pad.focusedButton != null) {
            buttonListener.pad.focusedButton.applyNormalStyle();
            buttonListener.pad.focusedButton = null;
        }
    }
}
