package com.brironia.swfplayer;

import android.content.DialogInterface;

/**
 * Covers every way the dialog closes, including back and outside taps.
 */
final class ResumeDismissListener implements DialogInterface.OnDismissListener {
	final FlashPlayerActivity activity;
	ResumeDismissListener(FlashPlayerActivity activity) {
		this.activity = activity;
	}
	/**
	 * Resume the web view whenever the dialog is dismissed
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.webView.onResume();
	}
}
