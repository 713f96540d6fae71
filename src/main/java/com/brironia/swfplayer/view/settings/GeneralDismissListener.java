/*
 * Dialog button handler whose only effect is to dismiss the dialog, whichever button index
 * arrives; it keeps a reference to a SettingsGeneralView.
 */
package com.brironia.swfplayer.view.settings;

import android.content.DialogInterface;

final class GeneralDismissListener implements DialogInterface.OnClickListener {
    final SettingsGeneralView generalView;

    GeneralDismissListener(SettingsGeneralView generalView) {
        this.generalView = generalView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
