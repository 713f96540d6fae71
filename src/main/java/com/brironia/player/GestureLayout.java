/*
 * Black FrameLayout that passes every touch to a GestureDetector. The detector's GestureListener2
 * forwards single taps and scrolls to the listeners stored here. For events the detector does not
 * report handled, an ACTION_UP also tells the scroll listener the finger lifted, and then normal
 * FrameLayout handling runs. The layout always claims the event.
 */
package com.brironia.player;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class GestureLayout extends FrameLayout {
	
	private GestureDetector gestureDetector;
	SingleTapListener singleTapListener;
	ScrollListener scrollListener;
	private DownListener downListener;
	
	public GestureLayout(Context context) {
		super(context);

		setBackgroundColor(Color.BLACK);
		// gestureListener is already set here, because field initializers run before the
		// constructor body even though the field is declared further down.
		gestureDetector = new GestureDetector(gestureListener);
	}

	public void setOnScrollListner(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void setOnSingleTapUpListener(SingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	public void setOnDownListener(DownListener downListener) {
		this.downListener = downListener;
	}
	
	private GestureDetector.OnGestureListener gestureListener = new GestureListener2(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gestureDetector.onTouchEvent(event)) {

			if (event.getAction() == MotionEvent.ACTION_UP
					&& scrollListener != null) {
				scrollListener.onUp();
			}
			super.onTouchEvent(event);
		}
		// Always true, so this layout keeps receiving the move and up events of every gesture that
		// starts on it.
		return true;
	}

	public static interface SingleTapListener {
		boolean onSingleTap();
	}
	
	public static interface DownListener {
		
	}

	public static interface ScrollListener {
		
		boolean onScroll(MotionEvent down, MotionEvent move);
		boolean onUp();
		
	}
}
