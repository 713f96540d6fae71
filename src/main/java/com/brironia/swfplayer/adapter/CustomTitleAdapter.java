/*
 * Abstract source of a title bar's icon buttons. Subclasses supply the count, the items, each
 * button's view and its click listener, while the base class supplies the divider view and keeps
 * registered observers in a DataSetObservable.
 */
package com.brironia.swfplayer.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brironia.swfplayer.R;

/**
 * Gives a CustomTitleView its icon buttons: one view and one click listener per item, and the
 * divider put between them.
 */
public abstract class CustomTitleAdapter {

	/**
	 * Private, and used in this class only to register and unregister observers.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View.OnClickListener getIconBtnClickListener(int whichBtn, FrameLayout layout);

	public abstract View getView(int position, FrameLayout layout);

	/**
	 * A thin vertical line.
	 */
	public View getDividerView(Context context) {
		View divider = new View(context);
		// One pixel wide within a LinearLayout and stretched to the bar's full height.
		divider.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		divider.setBackgroundResource(R.color.list_divider_color);
		return divider;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
