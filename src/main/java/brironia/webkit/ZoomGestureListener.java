/*
 * Maps single taps and long presses on a PopupZoomer back to page coordinates once its animation
 * stops; taps outside targetRect only close the popup.
 */
package brironia.webkit;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PopupZoomer popup;
	ZoomGestureListener(final PopupZoomer popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent e) {
		return handleTouch(e, false);
	}
	@Override
	public final void onLongPress(final MotionEvent e) {
		handleTouch(e, true);
	}
	private boolean handleTouch(final MotionEvent e, final boolean longPress) {
		if (!popup.animating) {
			final float x = e.getX();
			final float y = e.getY();
			if (!popup.targetRect.contains(x, y)) popup.hide(true);
			else if (popup.listener != null) {
				// Undoes the magnification about touchPoint by removing the shift and translation,
				// then dividing by scale. With scale 3, touch x 150, shiftX 25 and translateX 0, a
				// tap at 235 maps to (235 - 25 - 150) / 3 + 150 = 170.
				final PointF point = new PointF((((e.getX() - popup.shiftX - popup.touchPoint.x) - popup.translateX) / popup.scale) + popup.touchPoint.x, (((e.getY() - popup.shiftY - popup.touchPoint.y) - popup.translateY) / popup.scale) + popup.touchPoint.y);
				final MotionEvent mapped = MotionEvent.obtainNoHistory(e);
				mapped.setLocation(point.x, point.y);
				if (longPress) popup.listener.onLongPress(mapped);
				else popup.listener.onSingleTap(mapped);
				popup.hide(true);
			}
		}
		return true;
	}
}
