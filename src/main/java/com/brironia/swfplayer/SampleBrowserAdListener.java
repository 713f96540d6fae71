/*
 * Banner callbacks for the sample screen: show the banner on load. When the user opens it, hide it
 * and set the static sampleAdOpened flag, which stops SampleBrowserActivity from loading another
 * ad in this process.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class SampleBrowserAdListener extends AdListener {

    final SampleBrowserActivity sampleActivity;
    final AdView adView;

    SampleBrowserAdListener(final SampleBrowserActivity sampleActivity, final AdView adView) {
        this.sampleActivity = sampleActivity;
        this.adView = adView;
    }

    @Override public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override public final void onAdOpened() {
        adView.setVisibility(View.GONE);
        SWFPlayerApp.sampleAdOpened = true;
    }

}
