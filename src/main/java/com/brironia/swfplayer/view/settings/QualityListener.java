/*
 * Turns the quality radio choice into one of the strings low, medium, high, best, autohigh or
 * autolow. It stores the string in the general view's quality field, applies it with
 * setFlashQuality and closes the dialog. Unlike the other pickers here, the value is a string and
 * not an integer code.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class QualityListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsGeneralView generalView;
    final Dialog dialog;

    QualityListener(SettingsGeneralView generalView, Dialog dialog) {
        this.generalView = generalView;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_low_rb:
                this.generalView.quality = "low";
                break;
            case R.id.choose_medium_rb:
                this.generalView.quality = "medium";
                break;
            case R.id.choose_high_rb:
                this.generalView.quality = "high";
                break;
            case R.id.choose_best_rb:
                this.generalView.quality = "best";
                break;
            case R.id.choose_autohigh_rb:
                this.generalView.quality = "autohigh";
                break;
            case R.id.choose_autolow_rb:
                this.generalView.quality = "autolow";
                break;
            // With an unknown id the previous quality string stays and is applied again.
            default:
                break;
        }

        this.generalView.setFlashQuality(this.generalView.quality);
        this.dialog.dismiss();
    }
}
