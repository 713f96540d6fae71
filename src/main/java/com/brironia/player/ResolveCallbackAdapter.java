/*
 * Handles the app picked in the chooser opened by LoadingView's reselect button. It sends message
 * 8 to the video handler even when nothing was picked. If an app was picked, it points the reused
 * ACTION_VIEW intent at that activity and starts it. It then sends 8 to LoadingView's own handler,
 * which LoadingHandler ignores.
 */
package com.brironia.player;

import android.content.pm.ResolveInfo;

final class ResolveCallbackAdapter implements AppChooserPopup.AppSelectCallback {

	final LoadingView owner;

	ResolveCallbackAdapter(LoadingView loadingView) {
		super();
		this.owner = loadingView;
	}

	@Override
	public void onAppSelected(ResolveInfo resolveInfo) {
		owner.videoHandler.sendEmptyMessage(8);
		if (owner.intent != null && resolveInfo != null) {
			owner.intent.setClassName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);
			owner.getContext().startActivity(owner.intent);
		}

		owner.handler.sendEmptyMessage(8);
	}

}
