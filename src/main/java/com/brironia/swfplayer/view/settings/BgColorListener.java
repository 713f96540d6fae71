/*
 * Maps a background colour radio choice to SettingsGeneralView's bgcolor code (white 0, black 1),
 * passes that code to setFlashBgcolor and closes the picker dialog, so one tap both applies the
 * choice and dismisses it.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class BgColorListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsGeneralView generalView;
    final Dialog dialog;

    BgColorListener(SettingsGeneralView generalView, Dialog dialog) {
        this.generalView = generalView;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_white_rb:
                this.generalView.bgcolor = 0;
                break;
            case R.id.choose_black_rb:
                this.generalView.bgcolor = 1;
                break;

            // An unknown id leaves bgcolor as it was, so the current value is applied again.
            default:
                break;
        }
        this.generalView.setFlashBgcolor(this.generalView.bgcolor);
        this.dialog.dismiss();
    }
}
