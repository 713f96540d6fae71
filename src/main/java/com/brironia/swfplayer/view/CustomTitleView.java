/*
 * Builds a title bar with a title text and a row of icon buttons filled from a CustomTitleAdapter.
 * setAdapter registers an observer whose change and invalidate events both rebuild the row through
 * populate. Divider placement comes from three mode fields read from XML attributes or set by
 * setters. The title text is kept in titleText, and getRootLayout lets a subclass supply a
 * different layout.
 */
package com.brironia.swfplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.adapter.CustomTitleAdapter;
import com.brironia.swfplayer.utils.DensityUtils;

public class CustomTitleView extends LinearLayout {
	protected LinearLayout iconBox;
	private TextView titleBackView;
	private String titleText;
	protected int iconPadding;
	/**
	 * Divider modes: populate acts only on 0 and 2, and XML attributes default to -1 (none). The
	 * one-argument constructor skips readAttributes, so the modes stay 0 and dividers appear
	 * between items and at both ends.
	 */
	protected int dividerEnabled;

	protected int dividerLeftEnabled;
	protected int dividerRightEnabled;

	public CustomTitleView(Context context) {
		super(context);
		init(context);
	}

	public CustomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public CustomTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		init(context);
	}

	private CustomTitleAdapter adapter;
	private DataSetObserver observer;

	public CustomTitleAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The old adapter's observer is removed before the new one is registered, so a replaced
	 * adapter no longer triggers rebuilds; null clears the icons.
	 */
	public void setAdapter(CustomTitleAdapter adapter) {
		if (this.adapter != null && this.observer != null) {
			this.adapter.unregisterDataSetObserver(this.observer);
			clearIcons();
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			this.observer = new AdapterObserver();
			this.adapter.registerDataSetObserver(this.observer);
			populate(adapter);
		} else
			clearIcons();
	}

	private void clearIcons() {
		if (iconBox == null)
			Log.e("CustomTitleView", "customtitleview_iconbtn_box is NULL !");
		else
			iconBox.removeAllViews();
	}

	public void setOnBackClickListener(OnClickListener listener) {
		titleBackView.setOnClickListener(listener);
	}

	public void setTitleText(CharSequence title) {
		// A null title is ignored; titleText is read back from the view, so it holds the displayed
		// string.
		if (title != null) {
			titleBackView.setText(title);
			titleText = titleBackView.getText().toString();
		}
	}

	/**
	 * Set title from resource ID
	 */
	public void setTitleText(int resId) {
		titleBackView.setText(resId);
		titleText = titleBackView.getText().toString();
	}

	/**
	 * The divider setters only store the mode; it takes effect at the next populate.
	 */
	public void setDividerEnabled(int dividerEnabled) {
		this.dividerEnabled = dividerEnabled;
	}

	public void setDividerLeftEnabled(int dividerLeftEnabled) {
		this.dividerLeftEnabled = dividerLeftEnabled;
	}

	public void setDividerRightEnabled(int dividerRightEnabled) {
		this.dividerRightEnabled = dividerRightEnabled;
	}

	public String getTitleText() {
		return titleText;
	}

	public TextView getTitleBackTextView() {
		return titleBackView;
	}

	/**
	 * This runs before init, so init can show the title taken from the attributes.
	 */
	private void readAttributes(Context inContext, AttributeSet inAttrs) {
		TypedArray ta = inContext.obtainStyledAttributes(inAttrs,
				R.styleable.CustomTitleView);
		titleText = ta.getString(R.styleable.CustomTitleView_customTitleText);
		dividerEnabled = ta.getInt(R.styleable.CustomTitleView_dividerMode, -1);
		dividerLeftEnabled = ta.getInt(R.styleable.CustomTitleView_dividerModeLeft, -1);
		dividerRightEnabled = ta.getInt(R.styleable.CustomTitleView_dividerModeRight, -1);
		ta.recycle();
	}

	protected int getRootLayout() {
		return R.layout.custom_titleview;
	}

	/**
	 * A background is set only if none came from XML. The layout is inflated into this view, and
	 * the icon padding is 12 dp converted to pixels.
	 */
	private void init(Context inContext) {
		if (this.getBackground() == null) {
			this.setBackgroundResource(R.color.main_bg_color);
		}
		iconPadding = DensityUtils.dpToPx(12);
		View rootView = View.inflate(inContext, getRootLayout(), this);
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		iconBox = (LinearLayout) rootView
				.findViewById(R.id.customtitleview_iconbtn_box);
		titleBackView = (TextView) rootView
				.findViewById(R.id.customtitleview_titletext);
		if (titleBackView != null)
			titleBackView.setText(titleText);
	}

	/**
	 * Rebuilds the whole row each time; with 3 items and mode 0 the row is item, divider, item,
	 * divider, item, while mode 2 puts a divider before each of the 3.
	 */
	private void populate(CustomTitleAdapter inAdapter) {

		if (iconBox == null || inAdapter == null) {
			Log.e("CustomTitleView", "mIconbtnBox = " + iconBox
					+ "; CustomTitleAdapter = " + inAdapter);
			return;
		}

		int count = inAdapter.getCount();

		iconBox.removeAllViews();

		// dividerLeft
		if (dividerLeftEnabled == 0 || dividerLeftEnabled == 2)
			iconBox.addView(inAdapter.getDividerView(getContext()));

		for (int i = 0; i < count; i++) {

			// divider before every item when 2, before all but the first when 0
			if ((i > 0 && dividerEnabled == 0) || dividerEnabled == 2)
				iconBox.addView(inAdapter.getDividerView(getContext()));

			FrameLayout frameLayout = new FrameLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			frameLayout.setLayoutParams(params);
			frameLayout.setPadding(iconPadding, 0, iconPadding, 0);
			frameLayout.setBackgroundResource(R.drawable.titlebar_btn_selector);

			frameLayout.addView(inAdapter.getView(i, frameLayout));
			iconBox.addView(frameLayout);

			// The tag holds the item index; an item with no listener is disabled, so it takes no
			// clicks.
			frameLayout.setTag(Integer.valueOf(i));
			OnClickListener listener = inAdapter.getIconBtnClickListener(i,
					frameLayout);
			frameLayout.setEnabled(listener != null);
			frameLayout.setOnClickListener(listener);
		}

		// dividerRight
		if (dividerRightEnabled == 0 || dividerRightEnabled == 2)
			iconBox.addView(inAdapter.getDividerView(getContext()));
	}

	/**
	 * Both callbacks rebuild from whatever adapter is current.
	 */
	private final class AdapterObserver extends DataSetObserver {

		private AdapterObserver() {
			super();
		}

		@Override
		public final void onChanged() {
			populate(adapter);
		}

		@Override
		public final void onInvalidated() {
			populate(adapter);
		}

	}
}
