/*
 * Resumes the pad's WebView whenever the dialog closes, however it was dismissed.
 */
package com.brironia.swfplayer.gamepad;

import android.content.DialogInterface;

final class ResumeDismissListener implements DialogInterface.OnDismissListener {

    final GamePad pad;

    ResumeDismissListener(GamePad gamePad) {
        pad = gamePad;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        pad.webView.onResume();
    }
}
