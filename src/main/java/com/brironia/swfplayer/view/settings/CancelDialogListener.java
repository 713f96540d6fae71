/*
 * Dialog button handler whose only effect is to dismiss the dialog, whichever button index
 * arrives; it keeps a reference to a SettingsWebPageView.
 */
package com.brironia.swfplayer.view.settings;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingsWebPageView settingsView;

    CancelDialogListener(SettingsWebPageView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
