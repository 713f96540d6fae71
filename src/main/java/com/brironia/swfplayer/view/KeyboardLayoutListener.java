/*
 * After each global layout of the ContentView, compares the screen height with the visible window
 * frame and reports keyboard shown or hidden to the view's listener; either callback can fire on
 * every layout pass.
 */
package com.brironia.swfplayer.view;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ContentView owner;

	KeyboardLayoutListener(ContentView contentView) {
		owner = contentView;
	}

	@Override
	public final void onGlobalLayout() {
		int screenHeight = owner.getResources().getDisplayMetrics().heightPixels;
		Rect rect = new Rect();
		owner.getWindowVisibleDisplayFrame(rect);
		int top = rect.top;

		if (top < 0)
			return;
		// Based on the fraction of the screen height, guestimate whether the
		// keyboard is shown
		if ((screenHeight - top - owner.getMeasuredHeight()) > (screenHeight / 3)) {
			if (owner.keyboardListener != null)
				owner.keyboardListener.onKeyboardShown();
		} else {
			if (owner.keyboardListener != null)
				owner.keyboardListener.onKeyboardHidden();
		}
	}
}
