/*
 * Lazily created singleton that owns one interstitial for leaving the browser. Building it sets
 * the ad unit from resources, attaches a listener that reloads after each close, and starts the
 * first load. showAd shows nothing unless an ad is loaded and ads are not removed.
 */
package com.brironia.swfplayer.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.SWFPlayerApp;

public class BrowserExitAdManager {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built manager to
	 * other threads.
	 */
	private static volatile BrowserExitAdManager instance;
	private InterstitialAd interstitialAd;
	
	public static BrowserExitAdManager getInstance() {
		// The outer check skips locking once the instance exists. The inner check, under the class
		// lock, stops two threads from both constructing one.
		if (instance == null) {
			synchronized (BrowserExitAdManager.class) {
				if (instance == null) {
					instance = new BrowserExitAdManager();
				}
			}
		}
		return instance;
	}
	
	private BrowserExitAdManager() {
		// The application context is used so the ad does not hold any activity.
		final Context ctx = SWFPlayerApp.getAppContext();		
		interstitialAd = new InterstitialAd(ctx);
		interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.browser_exit_interstitial_ad_id));
		interstitialAd.setAdListener(new BrowserExitAdListener(this));
		loadAd();
	}
	
	public final boolean isAdLoaded() {
		return interstitialAd.isLoaded();
	}
	
	public final void loadAd() {
		//load only if user didn't remove ad
		//and ad is not already loading
		if (!SWFPlayerApp.adRemoved
				&& !interstitialAd.isLoading()) {
			// A new request is built for each load.
			final AdRequest adRequest = (new AdRequest.Builder()).addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
			interstitialAd.loadAd(adRequest);	
		}
	}
	
	public final void showAd() {
		//don't show ad if user removed ads or ad is not loaded
		if (!SWFPlayerApp.adRemoved
				&& interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
