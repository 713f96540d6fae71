/*
 * Maps the Google and Baidu radio choices to search engine codes 0 and 1. It applies them through
 * setSearchEngineType, which relabels the row and persists the code, and then dismisses the
 * picker.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class SearchEngineListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsWebPageView settingsView;
    final Dialog dialog;

    SearchEngineListener(SettingsWebPageView settingsView,
                         Dialog dialog) {
        this.settingsView = settingsView;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            // These radio ids are shared with the homepage dialog, where Google means 1 instead of
            // 0.
            case R.id.choose_google_rb:
                this.settingsView.searchEngineType = 0;
                break;
            case R.id.choose_baidu_rb:
                this.settingsView.searchEngineType = 1;
                break;
            // Unknown ids keep the current searchEngineType and write it back unchanged.
            default:
                break;
        }

        this.settingsView.setSearchEngineType(this.settingsView.searchEngineType);
        this.dialog.dismiss();
    }
}
