/*
 * Callbacks for the browser-exit interstitial. Closing an ad makes the manager request the next
 * one. Load, failure, leave-app and open events are ignored.
 */
package com.brironia.swfplayer.ads;

import com.google.android.gms.ads.AdListener;

final class BrowserExitAdListener extends AdListener {
	final BrowserExitAdManager manager;
	BrowserExitAdListener(BrowserExitAdManager manager) {
		this.manager = manager;
	}
	@Override
	public final void onAdClosed() {
		// loadAd itself skips the request when ads are removed or a load is already running.
		manager.loadAd();
	}
	@Override
	public final void onAdFailedToLoad(int errorId) {
		//do nothing
	}
	@Override
	public final void onAdLeftApplication() {
		//do nothing
	}
	@Override
	public final void onAdLoaded() {
		//do nothing
	}
	@Override
	public final void onAdOpened() {
		//do nothing
	}
}
