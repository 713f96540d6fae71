/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener. It passes
 * the builder's dialog and DialogInterface.BUTTON_NEGATIVE, both read at click time.
 */
package com.brironia.swfplayer.view;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final CustomDialog.Builder builder;

    NegativeButtonListener(CustomDialog.Builder builder) {
        this.builder = builder;

    }

    @Override
    public final void onClick(View v) {
        this.builder.negativeListener.onClick(this.builder.dialog,
                DialogInterface.BUTTON_NEGATIVE);
    }
}
