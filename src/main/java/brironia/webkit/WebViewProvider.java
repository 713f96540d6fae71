/*
 * Declares what a web engine backend supplies to a WebView: setup and teardown, loading and
 * navigation, history, find, zoom, text selection, state saving, HTTP auth and certificates, and
 * game-mode status. Two nested delegates carry the view plumbing. WebViewImpl's overrides pass
 * their arguments straight to ViewDelegate and ScrollDelegate and return their results, so the
 * boolean results decide whether the framework treats an event as consumed, and the int results
 * become the scroll range, offset and extent behind the scrollbars. Because those overrides fetch
 * the delegates on every callback, getViewDelegate and getScrollDelegate must return non-null once
 * the provider is installed.
 */
package brironia.webkit;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.File;
import java.util.Map;

import brironia.webkit.annotation.KeepAll;

/**
 * provide webkit functions to webview
 */
@KeepAll
public interface WebViewProvider {

	public abstract void init(Map<String, Object> javaScriptInterfaces,
			boolean privateBrowsing);

	/**
	 * Supplies the scroll metrics WebViewImpl returns from its compute*Scroll* overrides; there is
	 * no horizontal extent, so the base view width serves for it.
	 */
	public interface ScrollDelegate {

		public abstract int getVerticalScrollExtent();

		public abstract int getHorizontalScrollRange();

		public abstract int getHorizontalScrollOffset();

		public abstract int getVerticalScrollRange();

		public abstract int getVerticalScrollOffset();

		/**
		 * Replaces View.computeScroll for the host; the base version stays reachable through
		 * PrivateAccess.computeScroll2.
		 */
		public abstract void computeScroll();
	}

	/**
	 * Receives WebViewImpl's view callbacks; where the host skips super, the implementation owns
	 * the base behavior and can reach it through WebView.PrivateAccess.
	 */
	@KeepAll
	public interface ViewDelegate {

		/**
		 * The host does not call super for this, so the view's own background changes only if the
		 * implementation sets it.
		 */
		public abstract void setBackgroundColor(int color);

		// WebViewImpl.onTouchEvent() forwards the motion event here.
		// Its return value indicates whether the event is handled.
		public abstract boolean onTouchEvent(MotionEvent event);

		// WebViewImpl.onHoverEvent() forwards the motion event here.
		// Its return value indicates whether the event is handled.
		public abstract boolean onHoverEvent(MotionEvent event);

		public abstract boolean onGenericMotionEvent(MotionEvent event);

		public abstract boolean onTrackballEvent(MotionEvent event);

		// WebViewImpl.onKeyDown() forwards the key event here.
		// Its return value indicates whether the event is handled.
		public abstract boolean onKeyDown(int keyCode, KeyEvent event);

		// WebViewImpl.onKeyUp() forwards the key event here.
		// Its return value indicates whether the event is handled.
		public abstract boolean onKeyUp(int keyCode, KeyEvent event);

		public abstract boolean onKeyPreIme(int keyCode, KeyEvent event);

		public abstract boolean callNativeDrawGL(int hardwareAccelEnabled,
				int savedCount, int mode, Rect invScreenRect);

		public abstract void onCreateContextMenu(ContextMenu menu);

		/**
		 * Called after the host's super.onAttachedToWindow; onDetachedFromWindow is called before
		 * the host's super, while the view is still attached.
		 */
		public abstract void onAttachedToWindow();

		public abstract void onDetachedFromWindow();

		public abstract boolean onKeyMultiple(int keyCode, int repeatCount,
				KeyEvent event);

		public abstract boolean shouldDelayChildPressedState();

		public abstract void onDrawVerticalScrollBar(Canvas canvas,
				Drawable scrollBar, int l, int t, int r, int b);

		/**
		 * The host does not call super, so the implementation must apply any scroll change itself,
		 * for instance through PrivateAccess.scrollTo.
		 */
		public abstract void onOverScrolled(int scrollX, int scrollY,
				boolean clampedX, boolean clampedY);

		public abstract void onWindowVisibilityChanged(final int visibility);

		/**
		 * Draws the view's own content; the host draws child views, including the embedded title
		 * bar, separately in drawChild.
		 */
		public abstract void onDraw(final Canvas canvas);

		public abstract void onVisibilityChanged(View changedView,
				final int visibility);

		/**
		 * Both focus callbacks run before the host's base handler updates focus state.
		 */
		public abstract void onWindowFocusChanged(final boolean hasWindowFocus);

		public abstract void onFocusChanged(final boolean focused,
				final int direction, final Rect previouslyFocusedRect);

		/**
		 * Arguments arrive as left, top, right and bottom from WebViewImpl.setFrame.
		 */
		public abstract boolean setFrame(final int left, final int top, final int right,
				final int bottom);

		/**
		 * Called after the host's base handler; onScrollChanged, onVisibilityChanged,
		 * onWindowVisibilityChanged and setLayerType follow the same order.
		 */
		public abstract void onSizeChanged(int w, int h, int ow, int oh);

		public abstract void onScrollChanged(int l, int t, int oldl, int oldt);

		/**
		 * Replaces the whole key dispatch; PrivateAccess.dispatchKeyEvent2 leads back to the
		 * default path.
		 */
		public abstract boolean dispatchKeyEvent(KeyEvent event);

		public abstract boolean requestFocus(int direction,
				Rect previouslyFocusedRect);

		/**
		 * Called after the host's base measure, so a size set here with
		 * PrivateAccess.setMeasuredDimension wins.
		 */
		public abstract void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec);

		/**
		 * The host does not call the base handler, so this is the only reaction to a configuration
		 * change.
		 */
		public abstract void onConfigurationChanged(Configuration newConfig);

		public abstract InputConnection onCreateInputConnection(
				EditorInfo outAttrs);

		public abstract boolean requestChildRectangleOnScreen(View child,
				Rect rect, boolean immediate);

		/**
		 * The host does not call super, so the params take effect only if the implementation
		 * passes them on through PrivateAccess.setLayoutParams2.
		 */
		public abstract void setLayoutParams(ViewGroup.LayoutParams params);

		/**
		 * May be skipped for the first call, which can come before the provider is installed; the
		 * host applies the mode itself regardless.
		 */
		public abstract void setOverScrollMode(int mode);

		public abstract void setScrollBarStyle(int style);

		public abstract void setLayerType(int type, Paint paint);

		/**
		 * The result is returned as the host's performLongClick; PrivateAccess.performLongClick2
		 * runs the base long-click handling.
		 */
		public abstract boolean performLongClick();

	}

	@KeepAll
	public enum GameModeStatus {
		POTENTIAL_GAME_MODE,
		PENDING_DECISION,
		GAME_MODE,
		NONE_GAME_MODE,
		AUTO_GAME_MODE,
	}

	public abstract void setGameModeStatus(GameModeStatus status);

	public abstract void setWebViewClient(WebViewClient client);

	public abstract void setWebChromeClient(WebChromeClient client);

	public abstract void setWebContentClient(WebContentClient client);

	public abstract void setWebBackForwardListClient(
			WebBackForwardListClient client);

	public abstract WebBackForwardListClient getWebBackForwardListClient();

	/******* PUBLIC API ******/

	public abstract WebBackForwardList copyBackForwardList();

	public abstract void destroy();

	public abstract void addJavascriptInterface(Object object, String name);

	public abstract void removeJavascriptInterface(String name);

	public abstract void loadData(String data, String mimeType,
			String encoding);

	public abstract void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl);

	public abstract void loadUrl(String url);

	public abstract void loadUrl(String url,
			Map<String, String> additionalHttpHeaders);

	public abstract void postUrl(String url, byte[] postData);

	public abstract String getUrl();

	public abstract String getOriginalUrl();

	public abstract String getTitle();

	public abstract Object getTranscodedContent();

	public abstract void setTranscodedContent(Object content);

	public abstract Bitmap getFavicon();

	public abstract String getTouchIconUrl();
	
	public abstract void setUsernamePassword(String host, String username, String password);

	public abstract int getProgress();

	/**
	 * WebViewImpl.setEmbeddedTitleBar queries this; while it returns true, a non-null title bar is
	 * not added to the view.
	 */
	public abstract boolean isInGameMode();

	public abstract void switchToGameMode();

	public abstract int getContentHeight();

	public abstract int getContentWidth();

	public abstract Picture capturePicture();

	/**
	 * OutOfMemoryError is unchecked, so this clause only documents it; callers that want to
	 * recover must catch it explicitly.
	 */
	public abstract Bitmap captureBitmap(int width, int height, Rect scrollRange)
			throws OutOfMemoryError;

	public abstract Bitmap getBitmapByUrl(String src);

	public abstract void setNetworkAvailable(boolean networkUp);

	public abstract void setNetworkType(String type, String subtype);

	public abstract boolean savePicture(Bundle b, File dest);

	public abstract boolean restorePicture(Bundle b, File src);

	public abstract WebBackForwardList saveState(Bundle outState);

	public abstract void setJsFlags(String flags);

	public abstract void pauseTimers();

	public abstract void onPause();

	public abstract void resumeTimers();

	public abstract void onResume();

	public abstract void stopLoading();

	public abstract void reload();

	public abstract void goBack();

	public abstract void goForward();

	public abstract int viewToContentX(int x);

	public abstract int viewToContentY(int y);

	public abstract void setMapTrackballToArrowKeys(
			boolean setMap);

	public abstract boolean isPaused();

	public abstract boolean isReadyToDraw();

	public abstract void dismissZoomControl();

	public abstract boolean copySelection();

	public abstract void onExitFullScreen();

	public abstract boolean selectText();

	public abstract void selectionDone();

	public abstract boolean isSelectingText();

	public abstract void findNext(boolean forward);

	public abstract int findAll(String find);

	public abstract void findAllAsync(String find);

	public abstract boolean showFindDialog(String text, boolean showIme);

	public abstract void notifyFindDialogDismissed();

	public abstract void setFindIsUp(boolean isUp);

	public abstract boolean canGoBack();

	public abstract void goBackOrForward(int steps);

	public abstract boolean canGoForward();

	public abstract boolean canGoBackOrForward(int steps);

	public abstract void freeMemory();
	
	public abstract void clearCache(boolean includeDiskFiles);

	public abstract void clearFormData();
	
	public abstract void clearMatches();

	public abstract void clearHistory();

	public abstract void clearSslPreferences();

	public abstract boolean canZoomIn();

	public abstract boolean canZoomOut();

	public abstract boolean zoomIn();

	public abstract boolean zoomOut();

	public abstract void flingScroll(int vx, int vy);

	public abstract void emulateShiftHeld();

	public abstract void setFindListener(WebView.FindListener listener);

	public abstract boolean isPrivateBrowsingEnabled();

	public abstract void invokeZoomPicker();
	public abstract void clearView();
	public abstract void setCertificate(SslCertificate certificate);
	public abstract long getPerformanceCounter(int type);

	public abstract WebView.HitTestResult getHitTestResult();

	public abstract void requestFocusNodeHref(Message msg);

	public abstract void requestImageRef(Message msg);

	public abstract View getZoomControls();

	public abstract float getScale();

	public abstract void setInitialScale(int scaleInPercent);

	/**
	 * WebViewImpl calls this on every forwarded view callback, so the returned delegate must be
	 * non-null once the provider is set.
	 */
	public abstract ViewDelegate getViewDelegate();

	/**
	 * Fetched on every scroll-metric request and every computeScroll pass, so it must likewise be
	 * non-null.
	 */
	public abstract ScrollDelegate getScrollDelegate();

	public abstract boolean overlayHorizontalScrollbar();

	public abstract boolean overlayVerticalScrollbar();

	public abstract int getViewWidth();

	public abstract int getViewHeight();

	public abstract int getVisibleTitleHeight();

	public abstract GameModeStatus getGameModeStatus();

	public abstract void documentHasImages(Message response);

	public abstract void documentAsText(Message msg);

	public abstract String[] getHttpAuthUsernamePassword(String host,
			String realm);

	public abstract void setHttpAuthUsernamePassword(String host, String realm,
			String username, String password);

	public abstract void savePassword(String host, String username,
			String password);

	public abstract SslCertificate getCertificate();

	public abstract void setHorizontalScrollbarOverlay(boolean overlay);

	public abstract void setVerticalScrollbarOverlay(boolean overlay);

	public abstract int contentToViewX(int x);

	public abstract int contentToViewY(int y);

	public abstract void debugDump();

	public abstract boolean pageUp(boolean top);

	public abstract boolean pageDown(boolean bottom);

	public abstract void setPictureListener(WebView.PictureListener listener);

	public abstract void setDownloadListener(DownloadListener listener);

	public abstract void saveWebArchive(String filename);
	public abstract void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);
	public abstract WebSettings getSettings();
	public abstract WebBackForwardList restoreState(Bundle inState);
	
	public abstract void onPageNotResponding(final WebView.WaitPolicyListener listener);
	public abstract void onWebCoreThreadHang(final WebView.WaitPolicyListener listener);
	public abstract void gameModeDetectAlertDialogCallback(boolean ok);
}
