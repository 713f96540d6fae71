/*
 * Hosts web content as an AbsoluteLayout whose view callbacks (attach and detach, input, focus,
 * scroll metrics, drawing and measuring) are handed to the ViewDelegate and ScrollDelegate of a
 * WebViewProvider installed through the PrivateAccess object. PrivateAccess also gives the
 * provider the reverse path: most of its methods call the base-class versions directly through
 * WebViewImpl.super, so the provider can reach default View behavior without re-entering the
 * forwarding overrides, and others expose protected helpers such as overScrollBy and
 * setMeasuredDimension. When the provider is a WebViewClassic it is cached and used to prepare the
 * canvas for an embedded title bar, which drawChild pins to the horizontal scroll position.
 * Context-menu calls go to the WebView passed to the constructor.
 */
package brironia.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsoluteLayout;

import brironia.webkit.annotation.KeepAll;

/**
 * View that forwards its view callbacks to a WebViewProvider.
 */
@KeepAll
public class WebViewImpl extends AbsoluteLayout implements WebViewClassic.ViewHost {

	private WebView.PrivateAccess mPrivateAccess;
	/**
	 * Set only through PrivateAccess.setProvider; every forwarding override except
	 * setOverScrollMode dereferences it without a check, so it must be set before the view is
	 * attached, laid out or given input.
	 */
	private WebViewProvider mProvider;
	/**
	 * Same object as mProvider when that is a WebViewClassic, otherwise null; drawChild and
	 * isZoomOut read it for title-bar canvas setup and zoom scale.
	 */
	private WebViewClassic mWebViewClasssic;

	/**
	 * Embedded title bar, kept as a child of this layout while non-null; replaced through
	 * setEmbeddedTitleBar and drawn specially by drawChild.
	 */
	private View mTitleBar;
	private WebView mWebView;
	/**
	 * Reference point for getAngleControlMotionEvent; while it is null both offsets there stay
	 * zero, so events pass through unshifted.
	 */
	private MotionEvent mDowneEvent;

	/**
	 * Values of mOnTouchOrientation: axis not yet decided, or locked to horizontal or vertical by
	 * getAngleControlMotionEvent.
	 */
	public final static int ORIENTATION_UNKNOWN = 0;

	public final static int ORIENTATION_HORIZONTAL = 1;
	public final static int ORIENTATION_VIRTICAL = 2;
	public int mOnTouchOrientation = ORIENTATION_UNKNOWN;
	/**
	 * Radius a move must reach before an axis is chosen, compared squared: 20 * 20 = 400.
	 */
	private final static int MAX_DISTANCE_FOR_ORIENTATION = 20;

	private final static double ADJUST_ANGLE_THRESHOLD = 30;

	public WebViewImpl(Context context, WebView webview) {
		// The platform webViewStyle attribute is passed as the default style so themed WebView
		// attributes apply to this layout.
		super(context, null, android.R.attr.webViewStyle);
		mWebView = webview;
	}

	WebView.PrivateAccess getPrivateAccess() {
		if (mPrivateAccess == null) {
			// Created on first request and reused, so the provider always talks to the same access
			// object.
			mPrivateAccess = new PrivateAccess();
		}
		return mPrivateAccess;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// super runs first here, but on detach the delegate runs before super, so the delegate
		// always sees the view attached.
		mProvider.getViewDelegate().onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		mProvider.getViewDelegate().onDetachedFromWindow();
		super.onDetachedFromWindow();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// super is not called, so the params reach this view only if the delegate calls
		// PrivateAccess.setLayoutParams2.
		mProvider.getViewDelegate().setLayoutParams(params);
	}

	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
		// The check lets this run before setProvider, for example while the superclass constructor
		// sets the default mode.
		if (mProvider != null) {
			mProvider.getViewDelegate().setOverScrollMode(mode);
		}
	}

	@Override
	public void setScrollBarStyle(int style) {
		// The delegate sees the new style before the base view applies it.
		mProvider.getViewDelegate().setScrollBarStyle(style);
		super.setScrollBarStyle(style);
	}

	/**
	 * All scroll metrics come from the ScrollDelegate; the horizontal extent is not overridden, so
	 * the base View value, the view width, is used.
	 */
	@Override
	protected int computeHorizontalScrollRange() {
		return mProvider.getScrollDelegate().getHorizontalScrollRange();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return mProvider.getScrollDelegate().getHorizontalScrollOffset();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mProvider.getScrollDelegate().getVerticalScrollRange();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return mProvider.getScrollDelegate().getVerticalScrollOffset();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return mProvider.getScrollDelegate().getVerticalScrollExtent();
	}

	@Override
	public void computeScroll() {
		// Replaces the base implementation entirely; PrivateAccess.computeScroll2 reaches the base
		// one.
		mProvider.getScrollDelegate().computeScroll();
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return mProvider.getViewDelegate().onHoverEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mProvider.getViewDelegate().onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mProvider.getViewDelegate().onGenericMotionEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return mProvider.getViewDelegate().onTrackballEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mProvider.getViewDelegate().onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mProvider.getViewDelegate().onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return mProvider.getViewDelegate().onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return mProvider.getViewDelegate().onKeyPreIme(keyCode, event);
	}

	@Override
	@Deprecated
	public boolean shouldDelayChildPressedState() {
		return mProvider.getViewDelegate().shouldDelayChildPressedState();
	}

	@Override
	protected void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar,
			int l, int t, int r, int b) {
		mProvider.getViewDelegate().onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// super is not called, so the delegate decides the resulting scroll position, for instance
		// through PrivateAccess.scrollTo or setScrollX and setScrollY.
		mProvider.getViewDelegate().onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mProvider.getViewDelegate().onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws only this view's own content; children, including the title bar, are drawn
		// afterwards through drawChild.
		mProvider.getViewDelegate().onDraw(canvas);
	}

	@Override
	public boolean performLongClick() {
		return mProvider.getViewDelegate().performLongClick();
	}

	@Override
	protected void onConfigurationChanged(Configuration configuration) {
		// The base handler is not invoked; only the delegate reacts to the new configuration.
		mProvider.getViewDelegate().onConfigurationChanged(configuration);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return mProvider.getViewDelegate().onCreateInputConnection(outAttrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mProvider.getViewDelegate().onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// The delegate runs before the base view updates its focus state, as in onFocusChanged
		// below.
		mProvider.getViewDelegate().onWindowFocusChanged(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		mProvider.getViewDelegate().onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// The delegate's result is returned as is; PrivateAccess.setFrame2 lets it apply the frame
		// through the base View.
		return mProvider.getViewDelegate().setFrame(left, top, right, bottom);
	}
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mProvider.getViewDelegate().onSizeChanged(w, h, ow, oh);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		mProvider.getViewDelegate().onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The whole key dispatch is delegated; PrivateAccess.dispatchKeyEvent2 gives the delegate
		// the default dispatch path.
		return mProvider.getViewDelegate().dispatchKeyEvent(event);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return mProvider.getViewDelegate().requestFocus(direction, previouslyFocusedRect);
	}

	@Override
	@Deprecated
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The delegate runs after the base measure, so it can replace the size through
		// PrivateAccess.setMeasuredDimension.
		mProvider.getViewDelegate().onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect,
			boolean immediate) {
		return mProvider.getViewDelegate().requestChildRectangleOnScreen(child, rect, immediate);
	}

	@Override
	public void setBackgroundColor(int color) {
		// super is not called, so the view's own background changes only if the delegate does it.
		mProvider.getViewDelegate().setBackgroundColor(color);
	}

	@Override
	public void setLayerType(int layerType, Paint paint) {
		super.setLayerType(layerType, paint);
		mProvider.getViewDelegate().setLayerType(layerType, paint);
	}

	/**
	 * Bridge handed to the provider: the methods ending in 2, plus getScrollBarStyle and scrollTo,
	 * call base-class code and skip the overrides above that would route back to the provider.
	 */
	public final class PrivateAccess implements WebView.PrivateAccess {
		@Override
		public final int getScrollBarStyle() {
			return WebViewImpl.super.getScrollBarStyle();
		}

		@Override
		public final void scrollTo(int x, int y) {
			WebViewImpl.super.scrollTo(x, y);
		}

		@Override
		public final void computeScroll2() {
			WebViewImpl.super.computeScroll();
		}

		@Override
		public final boolean onHoverEvent2(MotionEvent event) {
			return WebViewImpl.super.onHoverEvent(event);
		}

		@Override
		public final boolean performLongClick2() {
			return WebViewImpl.super.performLongClick();
		}

		@Override
		public final boolean setFrame2(int left, int top, int right, int bottom) {
			return WebViewImpl.super.setFrame(left, top, right, bottom);
		}

		@Override
		public final boolean dispatchKeyEvent2(KeyEvent event) {
			return WebViewImpl.super.dispatchKeyEvent(event);
		}

		@Override
		public final boolean onGenericMotionEvent2(MotionEvent event) {
			return WebViewImpl.super.onGenericMotionEvent(event);
		}

		@Override
		public final boolean requestFocus2(int direction, Rect previouslyFocusedRect) {
			return WebViewImpl.super.requestFocus(direction, previouslyFocusedRect);
		}

		@Override
		public final void setLayoutParams2(ViewGroup.LayoutParams params) {
			WebViewImpl.super.setLayoutParams(params);
		}

		@Override
		public final void overScrollBy(int deltaX, int deltaY,
				int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY,
				boolean isTouchEvent) {
			// Public wrapper around the protected View helper; its resulting onOverScrolled call
			// arrives at the delegate through the override above.
			WebViewImpl.this.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}

		@Override
		public final void awakenScrollBars(int duration) {
			WebViewImpl.this.awakenScrollBars(duration);
		}

		@Override
		public final void awakenScrollBars(int duration, boolean invalidate) {
			WebViewImpl.this.awakenScrollBars(duration, invalidate);
		}

		@Override
		public final float getVerticalScrollFactor() {
			return WebViewImpl.this.getVerticalScrollFactor();
		}

		@Override
		public final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
			WebViewImpl.this.setMeasuredDimension(measuredWidth, measuredHeight);
		}

		@Override
		public final void onScrollChanged2(int l, int t, int oldl, int oldt) {
			// Unlike the other 2 methods this goes through this class's override, so the delegate
			// is notified again after the base handler.
			WebViewImpl.this.onScrollChanged(l, t, oldl, oldt);
		}

		@Override
		public final int getHorizontalScrollbarHeight() {
			return WebViewImpl.this.getHorizontalScrollbarHeight();
		}

		@Override
		public final void setScrollX(int value) {
			// Assigns the View field directly, so unlike scrollTo there is no onScrollChanged
			// callback or invalidation.
			WebViewImpl.this.mScrollX = value;
		}

		@Override
		public final void setScrollY(int value) {
			WebViewImpl.this.mScrollY = value;
		}

		@Override
		public final void removeView2(View child) {
			WebViewImpl.this.removeView(child);
		}

		@Override
		public final void addView2(View child) {
			WebViewImpl.this.addView(child);
		}

		@Override
		public final int indexOfChild(View child) {
			return WebViewImpl.this.indexOfChild(child);
		}

		@Override
		public final View getWebViewImpl() {
			return WebViewImpl.this;
		}

		@Override
		public final void setEmbeddedTitleBar2(View titleBar) {
			WebViewImpl.this.setEmbeddedTitleBar(titleBar);
		}

		@Override
		public final View getTitleBar2() {
			return WebViewImpl.this.getTitleBar();
		}
		@Override
		public final void createContextMenu2(ContextMenu menu) {
			// Reaches the base View method; the public override forwards to mWebView instead.
			WebViewImpl.super.createContextMenu(menu);
		}
		@Override
		public final void setOnCreateContextMenuListener2(OnCreateContextMenuListener listener) {
			WebViewImpl.super.setOnCreateContextMenuListener(listener);
		}
		@Override
		public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return WebViewImpl.this.getContextMenuInfo();
		}
		@Override
		public final int getTitleHeight2() {
			return WebViewImpl.this.getTitleHeight();
		}

		@Override
		public final void setProvider(WebViewProvider provider) {
			// The cached WebViewClassic is refreshed here each time, so it never outlives a
			// provider change.
			WebViewImpl.this.mProvider = provider;
			if (WebViewImpl.this.mProvider == null) {
				WebViewImpl.this.mWebViewClasssic = null;
			} else {
				if (WebViewImpl.this.mProvider instanceof WebViewClassic) {
					WebViewImpl.this.mWebViewClasssic = (WebViewClassic) WebViewImpl.this.mProvider;
				} else {
					WebViewImpl.this.mWebViewClasssic = null;
				}
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = false;
		// For the title bar, offsetLeftAndRight(getScrollX() - left) moves its left edge onto
		// scrollX: with scrollX 120 and left 40 it shifts right by 80.
		if (child != mTitleBar) {
			more = super.drawChild(canvas, child, drawingTime);
		} else {
			// keep the embedded title bar at the current horizontal scroll position
			mTitleBar.offsetLeftAndRight(getScrollX() - mTitleBar.getLeft());
			// save and restore bracket the WebViewClassic canvas preparation so its changes do not
			// reach the other children.
			canvas.save();
			if (mWebViewClasssic != null) {
				mWebViewClasssic.prepareTitleBarCanvas(canvas);
			}
			more = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
		}
		return more;
	}

	private boolean isZoomOut() {
		// True when scrolled right of the origin or when a WebViewClassic provider reports a scale
		// above its minimum zoom.
		return mScrollX > 0
				|| (mWebViewClasssic != null && mWebViewClasssic.getScale() > mWebViewClasssic.getMinZoomScale());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Orientation is reset on every dispatched event, before children or onTouchEvent see it.
		mOnTouchOrientation = ORIENTATION_UNKNOWN;
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns a copy of the event moved so the gesture keeps only one axis of its travel from
	 * mDowneEvent; the copy comes from MotionEvent.obtain and belongs to the caller.
	 */
	private MotionEvent getAngleControlMotionEvent(MotionEvent event) {
		float offsetX = 0f;
		float offsetY = 0f;
		if (mDowneEvent != null) {
			offsetX = event.getX() - mDowneEvent.getX();
			offsetY = event.getY() - mDowneEvent.getY();
		}
		MotionEvent newEvent = MotionEvent.obtain(event);

		switch (mOnTouchOrientation) {
			case ORIENTATION_UNKNOWN:
				boolean isXZero, isYZero;
				double dstDistance = Math.pow(offsetX, 2) + Math.pow(offsetY, 2);
				// Example: an offset of (6, 8) gives 36 + 64 = 100, below 400, so the copy is
				// moved back onto the down position.
				if (dstDistance < Math.pow(MAX_DISTANCE_FOR_ORIENTATION, 2)) {
					// distance not big enough, go on with origin offset
					newEvent.offsetLocation(-offsetX, -offsetY);
					break;
				}
				// else, if distance is big enough, calculate slope of this
				// gesture
				isXZero = Float.compare(offsetX, 0) == 0;
				isYZero = Float.compare(offsetY, 0) == 0;
				if (isXZero && isYZero) {
					break;
				}
				// atan2 takes offsetX first, so the angle is measured from the Y axis: (30, 5)
				// gives about 80.5 degrees and locks horizontal, while (10, 30) gives about 18.4
				// degrees and locks vertical.
				double slope = Math.abs(Math.toDegrees(Math.atan2(offsetX, offsetY)));
				if (slope > 60 && slope < 120) {
					mOnTouchOrientation = ORIENTATION_HORIZONTAL;
				} else {
					mOnTouchOrientation = ORIENTATION_VIRTICAL;
				}
				if (isXZero) {
					// movement along a single axis decides the orientation directly
					mOnTouchOrientation = ORIENTATION_VIRTICAL;
				} else if (isYZero) {
					mOnTouchOrientation = ORIENTATION_HORIZONTAL;
				}

				// Horizontal keeps the x travel and pins y to the down point; vertical does the
				// reverse.
				if (mOnTouchOrientation == ORIENTATION_HORIZONTAL) {
					newEvent.offsetLocation(0, -offsetY);
				} else if (mOnTouchOrientation == ORIENTATION_VIRTICAL) {
					newEvent.offsetLocation(-offsetX, 0);
				}

				break;
			// Once an axis is set, later events are shifted the same way without recomputing the
			// angle.
			case ORIENTATION_HORIZONTAL:
				newEvent.offsetLocation(0, -offsetY);
				break;
			case ORIENTATION_VIRTICAL:
				newEvent.offsetLocation(-offsetX, 0);
				break;
			default:
				break;
		}

		return newEvent;
	}

	@Override
	public int getTitleHeight() {
		// Uses the laid-out height, so it is 0 before the bar has been laid out as well as when
		// there is no bar.
		return mTitleBar != null ? mTitleBar.getHeight() : 0;
	}

	private void setEmbeddedTitleBar(View titleBar) {
		// Nothing to do when the same bar is passed again and it is either null or already a child
		// of this view.
		if (mTitleBar == titleBar &&
				((mTitleBar == null) || (mTitleBar.getParent() == this || mTitleBar == null))) {
			return;
		}
		if (titleBar != null) {
			final ViewParent parent = titleBar.getParent();
			// A view can have only one parent, so the new bar is detached from its current one
			// first; the parent is assumed to be a ViewGroup.
			if (parent != null) {
				((ViewGroup) parent).removeView(titleBar);
			}
		}
		if (mTitleBar != null) {
			removeView(mTitleBar);
		}
		// In game mode a non-null bar is not added, and no bar is kept since the old one has
		// already been removed from this view.
		if (mProvider.isInGameMode() && titleBar != null) {
			// the title bar is not shown in game mode
			mTitleBar = null;
			return;
		}
		if (titleBar != null) {
			// Full width, content height, placed at (0, 0); drawChild then shifts it horizontally
			// with the scroll.
			final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
			addView(titleBar, lp);
		}
		mTitleBar = titleBar;
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	public void onSetEmbeddedTitleBar(View view) {
	}

	public View getTitleBar() {
		return mTitleBar;
	}

	@Override
	public void createContextMenu(ContextMenu menu) {
		// Context-menu creation and its listener belong to the wrapping WebView, not this layout.
		mWebView.createContextMenu(menu);
	}

	@Override
	public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
		mWebView.setOnCreateContextMenuListener(l);
	}
}
