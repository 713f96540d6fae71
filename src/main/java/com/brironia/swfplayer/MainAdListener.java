/*
 * Main screen banner callbacks: show the banner on load unless ads were removed, and hide it once
 * it is opened.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class MainAdListener extends AdListener {

    final MainActivity mainActivity;

    MainAdListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override public final void onAdLoaded() {
        // Checked when loading finishes, so a banner that arrives after adRemoved became true
        // stays hidden.
        if (!SWFPlayerApp.adRemoved) {
            mainActivity.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override public final void onAdOpened() {
        mainActivity.adView.setVisibility(View.GONE);
    }

}
