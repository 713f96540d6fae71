/*
 * Dialog button handler bound to one SettingsGeneralView. It ignores the button index, so any
 * button it is attached to enables the setting.
 */
package com.brironia.swfplayer.view.settings;

import android.content.DialogInterface;

/**
 * Turns drag and drop on, then closes the confirmation dialog.
 */
final class ConfirmDragAndDropListener implements DialogInterface.OnClickListener {
    final SettingsGeneralView generalView;

    ConfirmDragAndDropListener(SettingsGeneralView generalView) {
        this.generalView = generalView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        generalView.setDragAndDropEnabled(true);
        dialog.dismiss();
    }
}
