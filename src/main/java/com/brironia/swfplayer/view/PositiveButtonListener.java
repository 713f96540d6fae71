/*
 * Forwards a click on the dialog's positive button to the builder's positiveListener. It passes
 * the builder's dialog and DialogInterface.BUTTON_POSITIVE, both read at click time.
 */
package com.brironia.swfplayer.view;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final CustomDialog.Builder builder;

    PositiveButtonListener(CustomDialog.Builder builder) {
        this.builder = builder;

    }

    @Override
    public final void onClick(View v) {
        this.builder.positiveListener.onClick(this.builder.dialog,
                DialogInterface.BUTTON_POSITIVE);
    }
}
