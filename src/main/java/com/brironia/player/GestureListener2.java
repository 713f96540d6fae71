/*
 * Receives callbacks from GestureLayout's GestureDetector and relays single-tap-up and scroll
 * events to the layout's listeners, ignoring what those listeners return. Each callback returns
 * false, so GestureLayout also runs its own fallback handling for these events.
 */
package com.brironia.player;

import android.view.MotionEvent;

final class GestureListener2 implements android.view.GestureDetector.OnGestureListener {

	final GestureLayout owner;
	GestureListener2(GestureLayout layout) {
		owner = layout;
	}

	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		if (owner.singleTapListener != null)
			owner.singleTapListener.onSingleTap();
		return false;
	}

	public final void onShowPress(MotionEvent e) {

	}

	/**
	 * down is the gesture's first down event and move is the latest move event. The distance
	 * arguments are dropped, so the listener has to work out the motion from the two events.
	 */
	public final boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY)
	{
		if (owner.scrollListener != null)
			owner.scrollListener.onScroll(down, move);
		return false;
	}
	
	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		return false;
	}
}
