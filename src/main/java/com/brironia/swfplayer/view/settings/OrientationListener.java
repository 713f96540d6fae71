/*
 * Converts the orientation radio choice to SettingsGeneralView's code (auto 0, portrait 1,
 * landscape 2) and passes it to setFlashOrientation. It then dismisses the picker, so the dialog
 * closes on the first selection.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class OrientationListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsGeneralView generalView;
    final Dialog dialog;

    OrientationListener(SettingsGeneralView generalView, Dialog dialog) {
        this.generalView = generalView;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_auto_rb:
                this.generalView.orientation = 0;
                break;
            case R.id.choose_portrait_rb:
                this.generalView.orientation = 1;
                break;
            case R.id.choose_landscape_rb:
                this.generalView.orientation = 2;
                break;
            // An unrecognised id keeps the existing orientation, which is still applied again
            // before the dialog closes.
            default:
                break;
        }

        this.generalView.setFlashOrientation(this.generalView.orientation);
        this.dialog.dismiss();
    }
}
