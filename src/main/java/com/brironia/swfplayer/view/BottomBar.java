/*
 * Builds a browser-style bottom bar with back, forward, home, share and refresh/stop buttons, and
 * sends every click to one ViewPredicate callback. setupViews inflates the layout, looks up the
 * buttons, sets their icons and wires the clicks. setProgress keeps a loading flag that switches
 * the refresh/stop icon, and updateNavigation enables back and forward from a WebView's history.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.callback.ViewPredicate;
import com.brironia.swfplayer.utils.AppResources;

import brironia.webkit.WebView;

public class BottomBar extends LinearLayout implements View.OnClickListener {
	private ImageView backButton;

	private ImageView forwardButton;

	private ImageView menuButton;

	private ImageView shareButton;

	private ImageView refreshStopButton;

	private View backContainer;

	private View forwardContainer;

	private View menuContainer;

	private View shareContainer;

	private View refreshStopContainer;
	private View barView;

	private ViewPredicate clickCallback;
	private boolean loading;
	private Drawable stopDrawable;
	private Drawable refreshDrawable;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	public BottomBar(Context context) {
		super(context);
		setupViews();
	}

	public void setClickCallBack(ViewPredicate callback) {
		clickCallback = callback;
	}

	private void setupViews() {
		// The layout is inflated without attaching it to the parent, so addView can apply a fixed
		// height from the bottom_bar_heigh dimension with full width.
		barView = LayoutInflater.from(getContext()).inflate(
				R.layout.browser_bottombar, this, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getContext()
						.getResources().getDimensionPixelSize(
								R.dimen.bottom_bar_heigh));
		addView(barView, params);

		// These lookups run after addView, so findViewById on this bar reaches the inflated
		// children.
		backButton = (ImageView) findViewById(R.id.back);
		forwardButton = (ImageView) findViewById(R.id.forward);
		menuButton = (ImageView) findViewById(R.id.menu);
		shareButton = (ImageView) findViewById(R.id.share);
		refreshStopButton = (ImageView) findViewById(R.id.refresh_stop);

		backContainer = findViewById(R.id.content_bottombar_back_container);
		forwardContainer = findViewById(R.id.content_bottombar_forward_container);
		menuContainer = findViewById(R.id.content_bottombar_menu_container);
		shareContainer = findViewById(R.id.content_bottombar_share_container);
		refreshStopContainer = findViewById(R.id.content_bottombar_refresh_stop_container);

		AppResources res = AppResources.getInstance();
		setBackgroundDrawable(AppResources.getInstance().getDrawable(
				R.drawable.bottombar_bg));

		backButton.setImageResource(R.drawable.menu_back);
		forwardButton.setImageResource(R.drawable.menu_forward);
		menuButton.setImageResource(R.drawable.menu_home);
		// Both drawables are loaded once, so updateRefreshStop only swaps them.
		stopDrawable = res.getDrawable(R.drawable.menu_stop);
		refreshDrawable = res.getDrawable(R.drawable.menu_refresh);
		updateRefreshStop();
		shareButton.setImageResource(R.drawable.menu_share);

		backContainer.setOnClickListener(this);
		forwardContainer.setOnClickListener(this);
		menuContainer.setOnClickListener(this);
		shareContainer.setOnClickListener(this);
		refreshStopContainer.setOnClickListener(this);

		// With a null WebView, back and forward start disabled and home starts enabled.
		updateNavigation(null, false, false, false);
	}

	/**
	 * The container is enabled in both states; only the icon changes between stop while loading
	 * and refresh otherwise.
	 */
	private void updateRefreshStop() {
		if (loading) {
			refreshStopContainer.setEnabled(true);
			refreshStopButton.setImageDrawable(stopDrawable);
		} else {
			refreshStopContainer.setEnabled(true);
			refreshStopButton.setImageDrawable(refreshDrawable);
		}
	}

	/**
	 * Any value of 100 or more ends loading. A lower value starts loading only if the bar is not
	 * already loading and has a window token; for example, 30 while detached changes nothing.
	 */
	public void setProgress(int progress) {
		if (progress >= 100) {
			loading = false;
			updateRefreshStop();
		} else if (!loading && getWindowToken() != null) {
			loading = true;
			updateRefreshStop();
		}
	}

	/**
	 * The home container is disabled while loading and marked selected only when inLoad is true
	 * and loading is not.
	 */
	public final void updateNavigation(WebView toolbarWeb, boolean loading,
			boolean inLoad, boolean tabSwitcherOpened) {
		boolean show = !loading && inLoad;
		menuContainer.setSelected(show);
		menuContainer.setEnabled(!loading);

		if (loading || inLoad || toolbarWeb == null) {
			backContainer.setEnabled(false);
			forwardContainer.setEnabled(false);
		} else {
			final boolean canGoBack = toolbarWeb.canGoBack();
			// Back is also enabled when the tab switcher is open, even with no history.
			backContainer.setEnabled(canGoBack || tabSwitcherOpened);
			final boolean canGoForward = toolbarWeb.canGoForward();
			forwardContainer.setEnabled(canGoForward);

		}
	}

	@Override
	public void onClick(View view) {
		if (clickCallback != null) {
			// The predicate's boolean result is ignored.
			clickCallback.test(view);
		}
	}

}
