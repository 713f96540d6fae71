/*
 * Cancel action of the save-profile dialog: closes the dialog and resumes the pad's WebView
 * without saving anything.
 */
package com.brironia.swfplayer.gamepad;

import android.content.DialogInterface;

final class CancelProfileClickListener implements DialogInterface.OnClickListener {

    final GamePad pad;

    CancelProfileClickListener(GamePad gamePad) {
        pad = gamePad;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pad.webView.onResume();
    }
}
