/*
 * Ad callbacks for the file browser's banner. The banner appears once an ad loads and is hidden
 * when the ad is opened.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class FileBrowserAdListener extends AdListener {
	final FileBrowserActivity activity;
	final AdView adView;
	FileBrowserAdListener(FileBrowserActivity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}
	@Override
	public final void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onAdOpened() {
		// GONE also frees the banner's layout space. The static flag records app-wide that a
		// browser ad was opened.
		adView.setVisibility(View.GONE);
		SWFPlayerApp.fileBrowserAdOpened = true;
	}
}
