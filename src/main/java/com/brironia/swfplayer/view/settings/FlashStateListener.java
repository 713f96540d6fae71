/*
 * Turns the plugin state radio choice into SettingsWebPageView's code (always on 0, on demand 1,
 * off 2). It applies the code through setFlashPlayerState, which updates the row label and
 * persists the value.
 */
package com.brironia.swfplayer.view.settings;

import android.widget.RadioGroup;

import com.brironia.swfplayer.R;

final class FlashStateListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsWebPageView settingsView;

    FlashStateListener(SettingsWebPageView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.choose_always_on_rb:
                this.settingsView.flashPlayerState = 0;
                break;
            case R.id.choose_on_demand_rb:
                this.settingsView.flashPlayerState = 1;
                break;
            case R.id.choose_off_rb:
                this.settingsView.flashPlayerState = 2;
                break;
            // Any other id keeps the previous flashPlayerState, which is then written again
            // unchanged.
            default:
                break;
        }

        this.settingsView.setFlashPlayerState(this.settingsView.flashPlayerState);
    }
}
