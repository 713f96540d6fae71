/*
 * Banner callbacks for the history screen: the banner is shown once an ad loads and hidden once
 * the user opens it.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class HistoryAdListener extends AdListener {

    final HistoryBrowserActivity historyActivity;
    final AdView adView;

    HistoryAdListener(final HistoryBrowserActivity historyActivity, final AdView adView) {
        this.historyActivity = historyActivity;
        this.adView = adView;
    }

    @Override public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override public final void onAdOpened() {
        adView.setVisibility(View.GONE);
        // The flag is static and process-wide, so it stays set after the history screen is closed
        // and recreated.
        SWFPlayerApp.historyAdOpened = true;
    }

}
