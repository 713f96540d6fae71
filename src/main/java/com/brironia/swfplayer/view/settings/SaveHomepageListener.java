/*
 * Save handler for the custom homepage dialog. A non-empty URL shows a success toast, switches the
 * homepage type to custom (0) through setHomepageType and stores the URL. An empty field only
 * shows a failure toast, and in both cases the dialog is dismissed.
 */
package com.brironia.swfplayer.view.settings;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.UiFeedback;

final class SaveHomepageListener implements DialogInterface.OnClickListener {
    final SettingsWebPageView settingsView;

    final EditText urlInput;

    SaveHomepageListener(SettingsWebPageView settingsView,
                         EditText urlInput) {
        this.settingsView = settingsView;
        this.urlInput = urlInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        String url = this.urlInput.getText().toString();
        // TextUtils.isEmpty treats only null or zero-length text as empty, so text made only of
        // spaces passes this check.
        if (!TextUtils.isEmpty(url)) {
            UiFeedback.showToast(this.settingsView.context, R.string.save_profile_success);
            this.settingsView.homepageType = 0;
            this.settingsView.setHomepageType(this.settingsView.homepageType);
            this.settingsView.settings.setCustomHomepage(url);
        } else {
            UiFeedback.showToast(this.settingsView.context, R.string.save_profile_failed);
        }
        dialog.dismiss();
    }
}
