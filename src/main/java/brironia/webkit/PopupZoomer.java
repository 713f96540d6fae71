/*
 * Shows a magnified bitmap of a page region in its own PopupWindow, growing it out of the touch
 * point and shrinking it back. Callers set the bitmap and the touch point, then call show. show
 * sizes and places the popup, computes insetBounds and starts the zoom-in through animate. onDraw
 * redraws each frame from the elapsed time and calls reset when a zoom-out ends; reset recycles
 * the bitmap and dismisses the popup through ZoomHandler. Taps go through a GestureDetector to
 * ZoomGestureListener, which uses targetRect, the shifts, the translation and scale to map them
 * back to page coordinates.
 */
package brironia.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.PopupWindow;

class PopupZoomer extends View {
	public interface GestureListener {
		boolean onSingleTap(MotionEvent event);
		boolean onLongPress(MotionEvent event);
	}

	/**
	 * Plays the wrapped interpolator backwards, giving inner(1 - t); for zoom-out, base runs from
	 * the overshoot's end value back to 0.
	 */
	private static final class ReverseInterpolator implements Interpolator {
		private Interpolator inner;

		public ReverseInterpolator(final Interpolator interpolator) {
			inner = interpolator;
		}

		@Override
		public final float getInterpolation(final float input) {
			final float reversed = 1.0f - input;
			if (inner != null) return inner.getInterpolation(reversed);
			return reversed;
	   }
	}

	/**
	 * reset posts message 100, so the popup is dismissed on a later pass of this handler's looper,
	 * after the current draw call returns.
	 */
	final class ZoomHandler extends Handler {
		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
				case 100:
					if (popup != null) popup.dismiss();
					break;
			}
		}
	}

	/**
	 * Pixels kept between the zoomed rect and each popup edge; also the inset of insetBounds.
	 */
	private static final int SCREEN_EDGE_PADDING = 25;
	private static final int ANIM_DURATION = 300;

	private static int sRefCount;
	/**
	 * These statics are filled by the first instance that finds sOverlayDark null, with the dark
	 * or light drawable chosen by that instance's theme; later instances reuse it.
	 */
	private static NinePatchDrawable sOverlayDark;
	private static NinePatchDrawable sCurrentOverlay;
	private static Rect sOverlayPadding;
	private static float sCornerRadius;

	private PopupWindow popup;
	private View anchorView;
	private GestureDetector gestureDetector;

	GestureListener listener = null;

	private Interpolator overshoot = new OvershootInterpolator();
	private Interpolator reverseInterpolator = new ReverseInterpolator(overshoot);

	private Bitmap bitmap;

	/**
	 * animating is cleared when a frame reaches full progress, but zoomingIn stays true after a
	 * zoom-in, so isAnimating remains true while the zoomed view is shown.
	 */
	boolean animating = false;
	private boolean zoomingIn = false;
	private boolean instantHide = false;
	private boolean pendingFlag = false;

	private boolean darkTheme = false;
	private long animStartTime = 0;
	/**
	 * Milliseconds added to the elapsed time, so a zoom-out started mid zoom-in continues from the
	 * current size.
	 */
	private long elapsedOffset = 0;

	private Rect sourceRect;
	RectF targetRect;
	private RectF insetBounds;

	private float topClamp;
	private float bottomClamp;
	private float leftClamp;
	private float rightClamp;

	private float leftGap;
	private float rightGap;
	private float topGap;
	private float bottomGap;

	float translateX;
	float translateY;

	float shiftX = 0;
	float shiftY = 0;

	float scale = 1;//This value is initialized in "animate" method.

	PointF touchPoint = new PointF();

	public PopupZoomer(final Context context, final View anchorView, final boolean darkTheme) {
		super(context);
		setVisibility(View.INVISIBLE);
		setFocusable(true);
		setFocusableInTouchMode(true);

		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
		this.anchorView = anchorView;

		popup = new PopupWindow(context);
		popup.setContentView(this);

		ColorDrawable popupDrawable = new ColorDrawable();
		popupDrawable.setAlpha(100);
		popup.setBackgroundDrawable(popupDrawable);

		this.darkTheme = darkTheme;

		assert sRefCount != 0;
		if (sOverlayDark == null) {
			if (this.darkTheme) sOverlayDark = (NinePatchDrawable)WebKitResources.getResources().getDrawable(R.drawable.popupzoomer_overlay_dark);
			else sOverlayDark = (NinePatchDrawable)WebKitResources.getResources().getDrawable(R.drawable.popupzoomer_overlay);
			sOverlayPadding = new Rect();
			sOverlayDark.getPadding(sOverlayPadding);
			// sCornerRadius is specified in dp.  Convert to px by
			// multiplying the screen density
			sCornerRadius = (16.0f * WebKitResources.getResources().getDisplayMetrics().density);
		}
		sCurrentOverlay = sOverlayDark;
	}

	public final void setInstantHide(final boolean instantHide) {
		this.instantHide = instantHide;
	}

	private static float clamp(final float amount, final float low, final float high) {
	   final float clamped;
		if (amount < low) clamped = low;
		else if (amount > high) clamped = high;
		else clamped = amount;
		return clamped;
   }

	public final void setListener(final GestureListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes ownership: the previous bitmap is recycled here and this one in reset. The bitmap must
	 * be mutable for the Canvas. Pixels outside the rounded rect are made transparent because SRC
	 * mode writes the paint's zero alpha instead of blending.
	 */
	public final void setBitmap(final Bitmap bitmap) {
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.bitmap = bitmap;

		final Canvas canvas = new Canvas(this.bitmap);
		final Path path = new Path();
		path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), sCornerRadius, sCornerRadius, Path.Direction.CCW);
		// Clear the area outside the rounded corners
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		final Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(0x00000000);
		canvas.drawPaint(paint);
	}

	private void animate(final boolean wantZoomIn) {
		animating = true;
		zoomingIn = wantZoomIn;
		elapsedOffset = 0;
		if (wantZoomIn) {
			setVisibility(View.VISIBLE);
			if ((sourceRect != null) && (touchPoint != null)) {
				// Example: a 300 px bitmap of a 100 px source gives scale 3; with touch x 150 and
				// source left 100, left is 150 - 3 * 50 = 0 and right is 300, so the touch point
				// keeps its relative place in the rect.
				scale = (bitmap.getWidth()/(float)sourceRect.width());
				// Specify the start position for animation, which
				// is where the target view is located within the
				// popup.
				float left = touchPoint.x - (scale * (touchPoint.x - sourceRect.left));
				float top = touchPoint.y - (scale * (touchPoint.y - sourceRect.top));
				float right = left + bitmap.getWidth();
				float bottom = top + bitmap.getHeight();

				targetRect = new RectF(left, top, right, bottom);

				// Keep the expanded popup within the popup
				// bounds.
				final int popupWidth = popup.getWidth();
				final int popupHeight = popup.getHeight();

				shiftX = 0;
				shiftY = 0;
				// Continuing the example in a 400 px popup, left 0 is under 25, so shiftX is 25
				// and the rect moves to 25..325.
				if (targetRect.left < SCREEN_EDGE_PADDING) {
					shiftX = SCREEN_EDGE_PADDING - targetRect.left;
					targetRect.left += shiftX;
					targetRect.right += shiftX;
				} else if (targetRect.right > (popupWidth - SCREEN_EDGE_PADDING)) {
					shiftX = popupWidth - SCREEN_EDGE_PADDING - targetRect.right;
					targetRect.right += shiftX;
					targetRect.left += shiftX;
				}
				if (targetRect.top < SCREEN_EDGE_PADDING) {
					shiftY = SCREEN_EDGE_PADDING - targetRect.top;
					targetRect.top += shiftY;
					targetRect.bottom += shiftY;
				} else if (targetRect.bottom > (popupHeight - SCREEN_EDGE_PADDING)) {
					shiftY = popupHeight - SCREEN_EDGE_PADDING - targetRect.bottom;
					targetRect.bottom += shiftY;
					targetRect.top += shiftY;
				}

				topClamp = bottomClamp = leftClamp = rightClamp = 0;
				// Horizontal limits of the drag against the inset bounds.
				if (insetBounds.right + shiftX < targetRect.right) rightClamp = insetBounds.right - targetRect.right;
				if (insetBounds.left + shiftX > targetRect.left) leftClamp = insetBounds.left - targetRect.left;

				// Vertical limits of the drag against the inset bounds.
				if (insetBounds.top + shiftY > targetRect.top) topClamp = insetBounds.top - targetRect.top;
				if (insetBounds.bottom + shiftY < targetRect.bottom) bottomClamp = insetBounds.bottom - targetRect.bottom;

				// Clip the target rect to the inset bounds.
				targetRect.intersect(insetBounds);

				// Distances from the touch point to each edge of the target rect.
				leftGap = touchPoint.x - targetRect.left;
				rightGap = targetRect.right - touchPoint.x;
				topGap = touchPoint.y - targetRect.top;
				bottomGap = targetRect.bottom - touchPoint.y;

				float rangeX = leftClamp - rightClamp;
				float rangeY = topClamp - bottomClamp;
				// baseX is 0.5 at the source's center, -0.5 at its left edge and 1.5 at its right;
				// translateX is the clamp range scaled by it, negated, then held between
				// rightClamp and leftClamp.
				float baseX = 0.5f + ((touchPoint.x - sourceRect.centerX())/(sourceRect.width()/2.0f));
				float baseY = 0.5f + ((touchPoint.y - sourceRect.centerY())/(sourceRect.height()/2.0f));
				translateX = rangeX * baseX * -1;
				translateY = rangeY * baseY * -1;

				translateX = clamp(translateX, rightClamp, leftClamp);
				translateY = clamp(translateY, bottomClamp, topClamp);
			}
		} else {
			// Example: reversing 100 ms into the 300 ms zoom-in gives an offset of 200, so the
			// reversed curve starts at overshoot(1 - 200/300), the size already reached.
			elapsedOffset = (animStartTime + ANIM_DURATION) - System.currentTimeMillis();
			if (elapsedOffset < 0L) elapsedOffset = 0;
		}
		animStartTime = System.currentTimeMillis();
		invalidate();
	}

	private void reset() {
		animating = false;
		zoomingIn = false;
		elapsedOffset = 0;
		setVisibility(View.INVISIBLE);
		// The bitmap is recycled, so setBitmap is needed before the next show.
		bitmap.recycle();
		bitmap = null;
		handler.obtainMessage(100).sendToTarget();
	}

	public final boolean isAnimating() {
		return zoomingIn || animating;
	}

	public final void setTouchPoint(final float x, final float y) {
		touchPoint.x = x;
		touchPoint.y = y;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (isAnimating() && (bitmap != null)) {
			// instantHide skips the animation and resets on the first animating draw.
			if (instantHide) reset();
			else {
				long elapsed = System.currentTimeMillis()-animStartTime+elapsedOffset;
	        	float progress = clamp(elapsed/((float)ANIM_DURATION), 0, 1);

				// At full progress a zoom-out ends here with reset, while a zoom-in falls through
				// and keeps drawing its final frame without scheduling more frames.
				if (progress >= 1.0f) {
					animating = false;
					if (!isAnimating()) {
						reset();
						return;
					}
	        	} else postInvalidateDelayed(40);
				float base;
				if (zoomingIn) base = overshoot.getInterpolation(progress);
				else base = reverseInterpolator.getInterpolation(progress);
				// Dims the popup's canvas in step with base, reaching alpha 80 at base 1.
				canvas.drawARGB((int) (80.0f * base), 0, 0, 0);

				// Shrink the current bounds to the source bounds
				// Calc ratios based on shrink or growth
				canvas.save();
				// sizeFactor runs from 1/scale at base 0 to 1 at base 1. With the example's scale
				// 3, touch 150, leftGap 125 and shiftX 25, base 0 gives a left edge of 150 - 125/3
				// - 25/3 = 100, the source's left, and base 1 gives 25.
				float sizeFactor = (((1 - (1 / scale)) * base) + (1 / scale));

				Rect scaleRect = new Rect();
				float shiftMultiplier = (-1 * (1 - base)) / scale;
				float shiftXCurrent = shiftMultiplier * shiftX;
				float shiftYCurrent = shiftMultiplier * shiftY;
				scaleRect.left = Math.round(touchPoint.x - (leftGap * sizeFactor) + shiftXCurrent);
				scaleRect.top = Math.round(touchPoint.y - (topGap * sizeFactor) + shiftYCurrent);
				scaleRect.right = Math.round(touchPoint.x + (rightGap * sizeFactor) + shiftXCurrent);
				scaleRect.bottom = Math.round(touchPoint.y + (bottomGap * sizeFactor) + shiftYCurrent);

				canvas.clipRect(scaleRect);
				canvas.drawBitmap(bitmap, null, scaleRect, null);
				canvas.restore();

				sCurrentOverlay.setBounds(scaleRect.left-sOverlayPadding.left, scaleRect.top-sOverlayPadding.top, scaleRect.right+sOverlayPadding.right, scaleRect.bottom+sOverlayPadding.bottom);

				int alpha = (int)(0xFF*base);
				// The overshoot curve can push base past 1, so the alpha is kept within 0..255.
				alpha = (alpha < 0) ? 0 : (alpha > 0xFF) ? 0xFF : alpha;

				sCurrentOverlay.setAlpha(alpha);
				sCurrentOverlay.draw(canvas);
			}
		}
	}

	public final void show(final Rect sourceRect, final Rect viewRect) {
		// Ignored while zoomed in or without a bitmap; if showAtLocation throws, no animation
		// starts.
		if (!zoomingIn && (bitmap != null)) {
			popup.setWidth(viewRect.width());
			popup.setHeight(viewRect.height());
			try {
				popup.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, viewRect.left, viewRect.top);
		   } catch (final RuntimeException exp) {exp.printStackTrace(); return;}
			insetBounds = new RectF(SCREEN_EDGE_PADDING, SCREEN_EDGE_PADDING, popup.getWidth() - SCREEN_EDGE_PADDING, popup.getHeight() - SCREEN_EDGE_PADDING);
			this.sourceRect = sourceRect;
			animate(true);
		}
	}

	public final void hide(final boolean immediate) {
		// Acts only while zoomingIn; an immediate hide skips the animation.
		if (zoomingIn) {
			if (!immediate) animate(false);
			else reset();
		}
	}

	final ZoomHandler handler = new ZoomHandler();

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Every event is consumed after the gesture detector sees it.
		return true;
	}

	public final float getScale() {
		return scale;
	}
}
