/*
 * Maps the desktop and mobile radio choices to user agent codes 0 and 1, applies them with
 * setUseragent and closes the picker dialog.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class UserAgentListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsWebPageView settingsView;
    final Dialog dialog;

    UserAgentListener(SettingsWebPageView settingsView,
                      Dialog dialog) {
        this.settingsView = settingsView;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_desktop_rb:
                this.settingsView.userAgentType = 0;
                break;
            case R.id.choose_mobile_rb:
                this.settingsView.userAgentType = 1;
                break;
            // Unknown ids keep userAgentType, and setUseragent then shows mobile for any nonzero
            // code.
            default:
                break;
        }

        this.settingsView.setUseragent(this.settingsView.userAgentType);
        // Dismissed after setUseragent, so the row label is already updated when the dialog
        // closes.
        this.dialog.dismiss();
    }
}
