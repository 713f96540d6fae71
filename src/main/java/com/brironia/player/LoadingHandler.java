/*
 * On message 2, hides LoadingView's three gesture sample panels and their icons; every other
 * message code is ignored.
 */
package com.brironia.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoadingHandler extends Handler {

	final LoadingView owner;

	LoadingHandler(LoadingView loadingview) {
		owner = loadingview;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			owner.brightSample.setVisibility(View.GONE);
			owner.progressSample.setVisibility(View.GONE);
			owner.voiceSample.setVisibility(View.GONE);
			owner.brightSampleIcon.setVisibility(View.GONE);
			owner.progressSampleIcon.setVisibility(View.GONE);
			owner.voiceSampleIcon.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}
}
