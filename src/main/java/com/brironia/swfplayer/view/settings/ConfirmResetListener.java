package com.brironia.swfplayer.view.settings;

import android.content.DialogInterface;

/**
 * Resets the general settings to defaults, then closes the confirmation dialog.
 */
final class ConfirmResetListener implements DialogInterface.OnClickListener {
    final SettingsGeneralView generalView;

    ConfirmResetListener(SettingsGeneralView generalView) {
        this.generalView = generalView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        generalView.setupDefaults();
        dialogInterface.dismiss();
    }
}
