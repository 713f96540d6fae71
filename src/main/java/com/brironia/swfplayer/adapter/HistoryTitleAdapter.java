/*
 * Supplies the single delete icon for the history screen's custom title bar. getView builds the
 * icon, and because the adapter registers itself as that button's click listener, a tap calls
 * confirmClearAll on the activity.
 */
package com.brironia.swfplayer.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brironia.swfplayer.HistoryBrowserActivity;
import com.brironia.swfplayer.R;

public class HistoryTitleAdapter extends CustomTitleAdapter implements View.OnClickListener {

	private HistoryBrowserActivity mActivity;

	public HistoryTitleAdapter(HistoryBrowserActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		// The title bar gets exactly one button, at position 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View.OnClickListener getIconBtnClickListener(int whichBtn, FrameLayout layout) {
		// The same listener is returned whatever whichBtn is, so every button this adapter
		// provides triggers onClick below.
		return this;
	}

	@Override
	public View getView(int position, FrameLayout layout) {
		View view = null;
		ImageView iconImageView;

		// With no activity there is no Context to build the view from, so no icon is produced.
		if (mActivity == null) {
			view = null;
		} else {
			iconImageView = new ImageView(mActivity);
			iconImageView.setImageResource(R.drawable.ic_delete);
			view = iconImageView;
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (mActivity != null) {
			mActivity.confirmClearAll();
		}
	}
}
