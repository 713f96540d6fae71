/*
 * Maps the Google and Baidu radio choices to homepage codes 1 and 2 and applies them through
 * setHomepageType, which relabels the row and persists the code.
 */
package com.brironia.swfplayer.view.settings;

import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class HomepageTypeListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsWebPageView settingsView;

    HomepageTypeListener(SettingsWebPageView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_google_rb:
                this.settingsView.homepageType = 1;
                break;
            case R.id.choose_baidu_rb:
                this.settingsView.homepageType = 2;
                break;
            // Other ids, such as the custom button, which has its own click listener, fall through
            // here and apply the current homepageType again unchanged.
            default:
                break;
        }

        this.settingsView.setHomepageType(this.settingsView.homepageType);
    }
}
