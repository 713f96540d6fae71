/*
 * Shows a dialog in the Dialog style whose show and dismiss do nothing when the host Activity is
 * finishing, and drop any exception the framework call throws.
 */
package com.brironia.swfplayer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.brironia.swfplayer.R;

public class SafeDialog extends Dialog {

	private Context hostContext;

	public SafeDialog(Context context) {
		super(context, R.style.Dialog);
		hostContext = context;
	}

	@Override
	public void show() {
		if (!isHostActive()) {
			return;
		}
		try {
			super.show();
		} catch (Exception ignored) {
		}
	}

	private boolean isHostActive() {
		// && binds tighter than ?:, so a null or non-Activity context counts as active and only a
		// finishing Activity blocks the calls.
		return hostContext != null && hostContext instanceof Activity ? !((Activity) hostContext)
				.isFinishing() : true;
	}

	@Override
	public void dismiss() {
		if (isHostActive()) {
			try {
				super.dismiss();
			} catch (Exception ignored) {
			}
		}
	}

}
