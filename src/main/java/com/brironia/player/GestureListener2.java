package com.brironia.player;

import android.view.MotionEvent;

final class GestureListener2 implements android.view.GestureDetector.OnGestureListener {

	final GestureLayout owner;
	GestureListener2(GestureLayout gesturelayout) {
		owner = gesturelayout;
	}

	/**
	 * Returning false from onDown is why GestureLayout still calls onUp on release.
	 */
	public final boolean onDown(MotionEvent motionevent) {
		return false;
	}

	public final boolean onSingleTapUp(MotionEvent motionevent) {
		// The listener's result is ignored, and false is returned regardless.
		if (owner.singleTapListener != null)
			owner.singleTapListener.onSingleTap();
		return false;
	}

	public final void onShowPress(MotionEvent motionevent) {

	}

	/**
	 * Passes on only the down event and the current event; the scroll distances are dropped.
	 */
	public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		if (owner.scrollListener != null)
			owner.scrollListener.onScroll(motionevent, motionevent1);
		return false;
	}
	
	public final void onLongPress(MotionEvent motionevent) {
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		return false;
	}
}
