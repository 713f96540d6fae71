/*
 * Reports when the soft keyboard appears or disappears: it registers a KeyboardLayoutListener on
 * its view tree, which calls the KeyboardListener set here after each global layout. It also
 * forces a new layout when its size changes but the orientation has not.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ContentView extends FrameLayout {

	private boolean landscape;
	KeyboardListener keyboardListener;
	/**
	 * The listener exists at field initialisation, before init registers it.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(
			this);

	public interface KeyboardListener {
		public void onKeyboardShown();

		public void onKeyboardHidden();
	}

	public ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContentView(Context context) {
		super(context);
		init();
	}

	private void init() {
		landscape = isLandscape();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public void setKeyBoardListener(KeyboardListener listener) {
		keyboardListener = listener;
	}

	private boolean isLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// landscape is recorded once, in init, so this compares against the orientation at
		// creation, not the previous size change.
		boolean currLandscape = isLandscape();
		if (landscape == currLandscape) {
			forceLayout();
		}
	}

}
