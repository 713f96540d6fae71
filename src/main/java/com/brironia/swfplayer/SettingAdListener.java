/*
 * Banner callbacks for the settings screen: show the banner on load. When the user opens it, hide
 * it and set the static settingsAdOpened flag, which stops SettingActivity from requesting another
 * ad in this process.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class SettingAdListener extends AdListener {

    final SettingActivity settingsActivity;
    final AdView adView;

    SettingAdListener(final SettingActivity settingsActivity, final AdView adView) {
        this.settingsActivity = settingsActivity;
        this.adView = adView;
    }

    @Override public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override public final void onAdOpened() {
        adView.setVisibility(View.GONE);
        SWFPlayerApp.settingsAdOpened = true;
    }

}
