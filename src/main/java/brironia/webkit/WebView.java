package brironia.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;

import java.io.File;
import java.util.Map;

import brironia.net.load.ILoadViewInterface;
import brironia.util.Log;
import brironia.webkit.annotation.KeepAll;

/**
 * <p>
 * 重要方法请在UI线程调动
 * </p>
 * Proxy that forwards its calls to a {@link WebViewProvider}.
 */
@KeepAll
public class WebView implements ViewGroup.OnHierarchyChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    private static final String LOGTAG = "webview_proxy";

    private static final boolean ENABLE_CANVAS_ACCELERATED_ON_2_3 = true;

    /**
     * The geo prefix already ends in a query parameter, so a search term is appended directly
     * after it.
     */
    public static final String SCHEME_GEO = "geo:0,0?q=";
    public static final String SCHEME_MAILTO = "mailto:";
    public static final String SCHEME_TEL = "tel:";

    public IViewImpl getIViewImpl() {
        return viewImpl;
    }

    /** Child views the engine lays over the page (the auto-complete anchor), in the host view. */
    void addChildView(View child) {
        mPrivateAccess.addView2(child);
    }

    void removeChildView(View child) {
        mPrivateAccess.removeView2(child);
    }

    int indexOfChildView(View child) {
        return mPrivateAccess.indexOfChild(child);
    }

    /**
     * Null until the constructor has finished.
     */
    private IViewImpl viewImpl;

    /**
     * Construct a new WebView with a Context object.
     * 
     * @param context a Context object used to access application assets
     */
    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, boolean gameMode) {
        this(context, null, android.R.attr.webViewStyle, null, false, gameMode);
    }

    /**
     * Construct a new WebView with layout parameters.
     * 
     * @param context a Context object used to access application assets
     * @param attrs an AttributeSet passed to our parent
     */
    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     * 
     * @param context a Context object used to access application assets
     * @param attrs an AttributeSet passed to our parent
     * @param defStyle The default style resource ID
     */
    public WebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     * 
     * @param context a Context object used to access application assets
     * @param attrs an AttributeSet passed to our parent
     * @param defStyle The default style resource ID
     * @param privateBrowsing whether this WebView will be initialized in
     * private mode
     */
    public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        this(context, attrs, defStyle, null, privateBrowsing, false);
    }

    /**
     * Order matters here. mGameMode and mContext feed ensureProviderCreated. The static and bridge
     * setup runs before any provider exists. init is called on the provider only once it has been
     * created. viewImpl is assigned last, so getIViewImpl returns null to anything that runs
     * during provider creation or init.
     */
    protected WebView(Context context, AttributeSet attrs, int defStyle,
            Map<String, Object> javascriptInterfaces, boolean privateBrowsing, boolean gameMode) {
        super();
        if (context == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }
        checkThread();

        mGameMode = gameMode;
        mContext = context;
        WebViewClassic.initStatic();
        JWebCoreJavaBridge.initialize();
        ensureProviderCreated();
        mProvider.init(javascriptInterfaces, privateBrowsing);
        viewImpl = new ViewImplDelegate();
    }

    /**
     * Specifies whether the horizontal scrollbar has overlay style.
     * 
     * @param overlay {@code true} if horizontal scrollbar should have overlay
     * style
     */
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        checkThread();
        mProvider.setHorizontalScrollbarOverlay(overlay);
    }

    /**
     * Specifies whether the vertical scrollbar has overlay style.
     * 
     * @param overlay {@code true} if vertical scrollbar should have overlay
     * style
     */
    public void setVerticalScrollbarOverlay(boolean overlay) {
        checkThread();
        mProvider.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Gets whether horizontal scrollbar has overlay style.
     * 
     * @return {@code true} if horizontal scrollbar has overlay style
     */
    public boolean overlayHorizontalScrollbar() {
        checkThread();
        return mProvider.overlayHorizontalScrollbar();
    }

    public boolean overlayVerticalScrollbar() {
        checkThread();
        return mProvider.overlayVerticalScrollbar();
    }

    public int getVisibleTitleHeight() {
        checkThread();
        return mProvider.getVisibleTitleHeight();
    }

    public SslCertificate getCertificate() {
        checkThread();
        return mProvider.getCertificate();
    }

    public void setCertificate(SslCertificate certificate) {
        checkThread();
        mProvider.setCertificate(certificate);
    }

    public long getPerformanceCounter(int index) {
        return mProvider.getPerformanceCounter(index);
    }

    /**
     * Like getPerformanceCounter, getBitmapByUrl, getTouchIconUrl, getContentWidth and isPaused,
     * this skips checkThread. No warning is logged when it is called off the UI thread.
     */
    public Bitmap captureBitmap(int width, int height, Rect scrollRange)
            throws OutOfMemoryError {
        return mProvider.captureBitmap(width, height, scrollRange);
    }

    /**
     * 获取imgUrl的bitmap
     */
    public Bitmap getBitmapByUrl(String imgUrl) {
        return mProvider.getBitmapByUrl(imgUrl);
    }

    public void savePassword(String host, String username, String password) {
        checkThread();
        mProvider.savePassword(host, username, password);
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        checkThread();
        mProvider.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        checkThread();
        return mProvider.getHttpAuthUsernamePassword(host, realm);
    }

    public void destroy() {
        checkThread();
        mProvider.destroy();
    }

    /**
     * Enables platform notifications of data state and proxy changes.
     * 
     * @deprecated This method is now obsolete.
     * @hide
     */
    @Deprecated
    public static void enablePlatformNotifications() {
        checkThread();
        getFactory().getStatics().setPlatformNotificationsEnabled(true);
    }

    /**
     * Disables platform notifications of data state and proxy changes.
     * 
     * @deprecated This method is now obsolete.
     * @hide
     */
    @Deprecated
    public static void disablePlatformNotifications() {
        checkThread();
        getFactory().getStatics().setPlatformNotificationsEnabled(false);
    }

    public void setNetworkAvailable(boolean networkUp) {
        checkThread();
        mProvider.setNetworkAvailable(networkUp);
    }

    public WebBackForwardList saveState(Bundle outState) {
        checkThread();
        return mProvider.saveState(outState);
    }

    @Deprecated
    public boolean savePicture(Bundle b, File dest) {
        checkThread();
        return mProvider.savePicture(b, dest);
    }

    @Deprecated
    public boolean restorePicture(Bundle b, File src) {
        checkThread();
        return mProvider.restorePicture(b, src);
    }

    public WebBackForwardList restoreState(Bundle inState) {
        checkThread();
        return mProvider.restoreState(inState);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        checkThread();
        mProvider.loadUrl(url, additionalHttpHeaders);
    }

    public void loadUrl(String url) {
        checkThread();
        mProvider.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        checkThread();
        mProvider.postUrl(url, postData);
    }

    public void loadData(String data, String mimeType, String encoding) {
        checkThread();
        mProvider.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        checkThread();
        mProvider.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void saveWebArchive(String filename) {
        checkThread();
        mProvider.saveWebArchive(filename);
    }

    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        checkThread();
        mProvider.saveWebArchive(basename, autoname, callback);
    }

    public void stopLoading() {
        checkThread();
        mProvider.stopLoading();
    }

    public void reload() {
        checkThread();
        mProvider.reload();
    }

    public boolean canGoBack() {
        checkThread();
        return mProvider.canGoBack();
    }

    public void goBack() {
        checkThread();
        mProvider.goBack();
    }

    public boolean canGoForward() {
        checkThread();
        return mProvider.canGoForward();
    }

    public void goForward() {
        checkThread();
        mProvider.goForward();
    }

    public boolean canGoBackOrForward(int steps) {
        checkThread();
        return mProvider.canGoBackOrForward(steps);
    }

    public void goBackOrForward(int steps) {
        checkThread();
        mProvider.goBackOrForward(steps);
    }

    public boolean isPrivateBrowsingEnabled() {
        checkThread();
        return mProvider.isPrivateBrowsingEnabled();
    }

    public boolean pageUp(boolean top) {
        checkThread();
        return mProvider.pageUp(top);
    }

    public boolean pageDown(boolean bottom) {
        checkThread();
        return mProvider.pageDown(bottom);
    }

    public void clearView() {
        checkThread();
        mProvider.clearView();
    }

    public Picture capturePicture() {
        checkThread();
        return mProvider.capturePicture();
    }

    public float getScale() {
        checkThread();
        return mProvider.getScale();
    }

    public void setInitialScale(int scaleInPercent) {
        checkThread();
        mProvider.setInitialScale(scaleInPercent);
    }

    public void invokeZoomPicker() {
        checkThread();
        mProvider.invokeZoomPicker();
    }

    public HitTestResult getHitTestResult() {
        checkThread();
        return mProvider.getHitTestResult();
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        checkThread();
        mProvider.requestFocusNodeHref(hrefMsg);
    }

    public void requestImageRef(Message msg) {
        checkThread();
        mProvider.requestImageRef(msg);
    }

    public String getUrl() {
        checkThread();
        return mProvider.getUrl();
    }

    public String getOriginalUrl() {
        checkThread();
        return mProvider.getOriginalUrl();
    }

    public String getTitle() {
        checkThread();
        return mProvider.getTitle();
    }

    public Bitmap getFavicon() {
        checkThread();
        return mProvider.getFavicon();
    }

    public String getTouchIconUrl() {
        return mProvider.getTouchIconUrl();
    }

    public int getProgress() {
        checkThread();
        return mProvider.getProgress();
    }

    public int getContentHeight() {
        checkThread();
        return mProvider.getContentHeight();
    }

    public int getContentWidth() {
        return mProvider.getContentWidth();
    }

    public void pauseTimers() {
        checkThread();
        mProvider.pauseTimers();
    }

    public void resumeTimers() {
        checkThread();
        mProvider.resumeTimers();
    }

    public void onPause() {
        checkThread();
        mProvider.onPause();
    }

    /**
     * Besides resuming the provider, this turns platform notifications back on for all WebViews
     * through the factory statics.
     */
    public void onResume() {
        checkThread();
        mProvider.onResume();
        getFactory().getStatics().setPlatformNotificationsEnabled(true);
    }

    public boolean isPaused() {
        return mProvider.isPaused();
    }

    public void onExitFullScreen() {
        mProvider.onExitFullScreen();
    }

    public void freeMemory() {
        checkThread();
        mProvider.freeMemory();
    }

    public void clearCache(boolean includeDiskFiles) {
        checkThread();
        mProvider.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        checkThread();
        mProvider.clearFormData();
    }

    public void clearHistory() {
        checkThread();
        mProvider.clearHistory();
    }

    public void clearSslPreferences() {
        checkThread();
        mProvider.clearSslPreferences();
    }

    public WebBackForwardList copyBackForwardList() {
        checkThread();
        return mProvider.copyBackForwardList();
    }

    public void setFindListener(FindListener listener) {
        checkThread();
        mProvider.setFindListener(listener);
    }

    public void findNext(boolean forward) {
        checkThread();
        mProvider.findNext(forward);
    }

    @Deprecated
    public int findAll(String find) {
        checkThread();
        // Warns on every call and points callers to findAllAsync, whose results arrive through the
        // FindListener.
        Log.w(LOGTAG, "findAll blocks UI: prefer findAllAsync");
        return mProvider.findAll(find);
    }

    public void findAllAsync(String find) {
        checkThread();
        mProvider.findAllAsync(find);
    }

    public boolean showFindDialog(String text, boolean showIme) {
        checkThread();
        return mProvider.showFindDialog(text, showIme);
    }

    public static String findAddress(String addr) {
        checkThread();
        return getFactory().getStatics().findAddress(addr);
    }

    public void clearMatches() {
        checkThread();
        mProvider.clearMatches();
    }

    public void documentHasImages(Message response) {
        checkThread();
        mProvider.documentHasImages(response);
    }

    public void setWebViewClient(WebViewClient client) {
        checkThread();
        mProvider.setWebViewClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        checkThread();
        mProvider.setDownloadListener(listener);
    }

    public void setWebChromeClient(WebChromeClient client) {
        checkThread();
        mProvider.setWebChromeClient(client);
    }

    public void setWebContentClient(WebContentClient client) {
        checkThread();
        mProvider.setWebContentClient(client);
    }

    @Deprecated
    public void setPictureListener(PictureListener listener) {
        checkThread();
        mProvider.setPictureListener(listener);
    }

    public void setWebBackForwardListClient(WebBackForwardListClient client) {
        checkThread();
        mProvider.setWebBackForwardListClient(client);
    }

    public WebBackForwardListClient getWebBackForwardListClient() {
        checkThread();
        return mProvider.getWebBackForwardListClient();
    }

    public void addJavascriptInterface(Object object, String name) {
        checkThread();
        mProvider.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        checkThread();
        mProvider.removeJavascriptInterface(name);
    }

    public WebSettings getSettings() {
        checkThread();
        return mProvider.getSettings();
    }

    /**
     * Gets the plugin list.
     * 
     * @return A list of plugin descriptions.
     * @deprecated This method is now obsolete.
     * @hide
     */
    @Deprecated
    public synchronized static ObjectHolder getPluginList() {
        // Synchronized on the WebView class, and returns a new ObjectHolder on every call.
        checkThread();
        return new ObjectHolder();
    }

    /**
     * Inform WebView of changed plugins.
     * 
     * @param reloadOpenPages Flag to indicate it to reload the open WebViews
     * @deprecated This method is now a no-op.
     */
    @Deprecated
    public void refreshPlugins(boolean reloadOpenPages) {
        // Only the thread check runs; no plugin state is touched.
        checkThread();
    }

    /**
     * Emulates holding the "Shift" key while the screen is touched. This allows
     * a desired text selection mode to be executed.
     */
    @Deprecated
    public void emulateShiftHeld() {
        checkThread();
        mProvider.emulateShiftHeld();
    }

    @Override
    @Deprecated
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    @Deprecated
    public void onChildViewRemoved(View parent, View child) {
    }

    /**
     * Global focus change callback.
     * 
     * @hide
     */
    @Override
    @Deprecated
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    }

    public void setMapTrackballToArrowKeys(boolean setMap) {
        checkThread();
        mProvider.setMapTrackballToArrowKeys(setMap);
    }

    public void flingScroll(int vx, int vy) {
        checkThread();
        mProvider.flingScroll(vx, vy);
    }

    /**
     * Gets the zoom controls for this WebView, as a separate View. The caller
     * is responsible for inserting this View into the layout hierarchy.
     * 
     * @deprecated the built-in zoom mechanisms are preferred
     */
    @Deprecated
    public View getZoomControls() {
        checkThread();
        return mProvider.getZoomControls();
    }

    /**
     * Gets whether this WebView can be zoomed in.
     * 
     * @return {@code true} if this WebView can be zoomed in
     */
    public boolean canZoomIn() {
        checkThread();
        return mProvider.canZoomIn();
    }

    /**
     * Gets whether this WebView can be zoomed out.
     * 
     * @return {@code true} if this WebView can be zoomed out
     */
    public boolean canZoomOut() {
        checkThread();
        return mProvider.canZoomOut();
    }

    /**
     * Performs zoom in in this WebView.
     * 
     * @return {@code true} if zoom in succeeds, {@code false} if no zoom
     * changes
     */
    public boolean zoomIn() {
        checkThread();
        return mProvider.zoomIn();
    }

    /**
     * Performs zoom out in this WebView.
     * 
     * @return {@code true} if zoom out succeeds, {@code false} if no zoom
     * changes
     */
    public boolean zoomOut() {
        checkThread();
        return mProvider.zoomOut();
    }

    public void dismissZoomControl() {
        checkThread();
        getProvider().dismissZoomControl();
    }

    /**
     * This is not a View override, since this class is not a View. Drawing is forwarded to the
     * provider's view delegate.
     */
    protected void onDraw(Canvas canvas) {
        checkThread();
        getProvider().getViewDelegate().onDraw(canvas);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        checkThread();
        return view().onTrackballEvent(event);
    }

    public void setBackgroundColor(int color) {
        view().setBackgroundColor(color);
    }

    public int getViewHeight() {
        return getProvider().getViewHeight();
    }

    public void setScrollBarStyle(int style) {
        view().setScrollBarStyle(style);
    }

    public void setScrollbarFadingEnabled(boolean fadeScrollbars) {
        view().setScrollbarFadingEnabled(fadeScrollbars);
    }

    public void setJsFlags(String flags) {
        getProvider().setJsFlags(flags);
    }

    public void setNetworkType(String normalizedSubtypeName, String simNumeric) {
        getProvider().setNetworkType(normalizedSubtypeName, simNumeric);
    }

    public void setFindIsUp(boolean newFindIsUp) {
        getProvider().setFindIsUp(newFindIsUp);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        view().setLayoutParams(params);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return view().onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return view().onKeyUp(keyCode, event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return view().dispatchKeyEvent(event);
    }

    public boolean requestFocus() {
        return view().requestFocus();
    }

    public int getViewWidth() {
        return getProvider().getViewWidth();
    }

    public int getScrollX() {
        return view().getScrollX();
    }

    public int getScrollY() {
        return view().getScrollY();
    }

    public int getWidth() {
        return view().getWidth();
    }

    public int getHeight() {
        return view().getHeight();
    }

    public int viewToContentX(int x) {
        return getProvider().viewToContentX(x);
    }

    public int viewToContentY(int y) {
        return getProvider().viewToContentY(y);
    }

    public int contentToViewX(int x) {
        return getProvider().contentToViewX(x);
    }

    public int contentToViewY(int y) {
        return getProvider().contentToViewY(y);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        view().onWindowFocusChanged(hasWindowFocus);
    }

    public void setOverScrollMode(int mode) {
        view().setOverScrollMode(mode);
    }

    public void scrollTo(int x, int y) {
        view().scrollTo(x, y);
    }

    protected boolean nativeDrawGL(int hardwareAccelEnabled, int savedCount, int mode, Rect invScreenRect) {
        return getProvider().getViewDelegate().callNativeDrawGL(hardwareAccelEnabled, savedCount, mode,
                invScreenRect);
    }

    public void setTranscodedContent(Object content) {
        checkThread();
        mProvider.setTranscodedContent(content);
    }

    public Object getTranscodedContent() {
        checkThread();
        return mProvider.getTranscodedContent();
    }

    /**
     * @deprecated debugging methods are not officially supported.
     */
    @Deprecated
    public void debugDump() {
        checkThread();
        mProvider.debugDump();
    }

    public WebViewProvider getWebViewProvider() {
        return mProvider;
    }

    /**
     * Runs only once: the null check on mPrivateAccess makes any later call return without
     * building anything. It reads mGameMode and mContext, so the constructor must set both first.
     * There are three cases. Game mode on API 14 and up uses WebViewImpl and marks AUTO_GAME_MODE.
     * Game mode below 14 uses GLWebView, marks NONE_GAME_MODE and also creates mFakeView. Every
     * other case uses WebViewImpl with POTENTIAL_GAME_MODE.
     */
    private void ensureProviderCreated() {
        checkThread();
        if (mPrivateAccess == null) {
            WebViewProvider.GameModeStatus gameModeStatus;
            if (mGameMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mPrivateAccess = new WebViewImpl(mContext, this).getPrivateAccess();
                    gameModeStatus = WebViewProvider.GameModeStatus.AUTO_GAME_MODE;
                } else {
                    mPrivateAccess = new GLWebView(mContext, this).getPrivateAccess();
                    gameModeStatus = WebViewProvider.GameModeStatus.NONE_GAME_MODE;
                    mFakeView = new FakeView(this, mContext);
                }

            } else {
                mPrivateAccess = new WebViewImpl(mContext, this).getPrivateAccess();
                gameModeStatus = WebViewProvider.GameModeStatus.POTENTIAL_GAME_MODE;
            }

            // The factory needs the private access to build the provider, and the private access
            // only learns its provider on the next line. Between these two lines the private
            // access has no provider set. The game mode status is applied last, after both are
            // linked.
            mProvider = getFactory().createWebViewProvider(this, mPrivateAccess);
            mPrivateAccess.setProvider(mProvider);
            mProvider.setGameModeStatus(gameModeStatus);

        }
    }

    /**
     * Synchronized on the WebView class, the same lock getPluginList uses, so factory lookups from
     * several threads are serialized.
     */
    private static synchronized WebViewFactoryProvider getFactory() {
        checkThread();
        return WebViewFactoryLoader.getFactory();
    }

    /**
     * Only logs a warning with a stack trace when called off the main looper. It never throws, so
     * the call that follows still runs on the calling thread. Static methods use it as well,
     * including getFactory.
     */
    private static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Throwable throwable = new Throwable("Warning: A WebView method was called on thread '"
                    + Thread.currentThread().getName()
                    + "'. "
                    + "All WebView methods must be called on the UI thread. "
                    + "Future versions of WebView may not support use on other threads.");
            Log.w(LOGTAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * Creates a {@link WebViewActionMode} that reports to the given callback.
     * 
     * @param callback Callback to be notified as the ActionMode is
     * interacted with.
     * @return The new ActionMode.
     */
    public static WebViewActionMode startActionMode(
            WebViewActionMode.ActionModeCallback callback) {
        // Creates the action mode without touching any WebView; the callback is attached before it
        // is returned.
        WebViewActionMode actionMode = new WebViewActionMode();
        actionMode.setCallback(callback);
        return actionMode;
    }

    public static boolean isHardwareAccelerated(Canvas canvas) {
        // Canvas.isHardwareAccelerated exists only from API 11. Older devices report false without
        // touching the canvas.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        } else {
            return canvas.isHardwareAccelerated();
        }
    }

    public static boolean isHardwareAccelerated(View view) {
        // The version test comes first, so the API 11 view methods are never called on older
        // devices. A view on a software layer counts as not accelerated, even inside an
        // accelerated window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && view.isHardwareAccelerated()
                && view.getLayerType() != View.LAYER_TYPE_SOFTWARE;
    }

    public static boolean isHardwareAccelerated(Activity activity) {
        // True only on ICS builds, and only when either the window carries
        // FLAG_HARDWARE_ACCELERATED or the system property persist.sys.ui.hw is true. A missing
        // property reads as false.
        return VersionInfo.IS_ICS
                && ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) > 0 || SystemProperties
                        .getBoolean("persist.sys.ui.hw", false));
    }

    // proxy -> imp
    private final class ViewImplDelegate implements IViewImpl {

        @Override
        public final void onCreateContextMenu(ContextMenu menu) {
            WebView.this.onCreateContextMenu(menu);
        }

        @Override
        public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return WebView.this.getContextMenuInfo();
        }

        @Override
        public final void setScrollX(int value) {
            // Scroll setters go straight to the private access, so they bypass mFakeView even on
            // the GL path.
            WebView.this.mPrivateAccess.setScrollX(value);
        }

        @Override
        public final void setScrollY(int value) {
            WebView.this.mPrivateAccess.setScrollY(value);
        }

        @Override
        public final boolean superPerformLongClick() {
            return WebView.this.mPrivateAccess.performLongClick2();
        }

        @Override
        public final boolean superDispatchKeyEvent(KeyEvent event) {
            return WebView.this.mPrivateAccess.dispatchKeyEvent2(event);
        }

        @Override
        public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {
            // Always returns true, because overScrollBy returns nothing to report.
            WebView.this.mPrivateAccess.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            return true;
        }

        @Override
        public final boolean awakenScrollBars(int startDelay) {
            mPrivateAccess.awakenScrollBars(startDelay);
            return true;
        }

        @Override
        public final boolean awakenScrollBars(int startDelay, boolean invalidate) {
            mPrivateAccess.awakenScrollBars(startDelay, invalidate);
            return true;
        }

        @Override
        public final int getHorizontalScrollbarHeight() {
            return mPrivateAccess.getHorizontalScrollbarHeight();
        }

        @Override
        public final void setMeasureDimension(int measuredWidth, int measuredHeight) {
            mPrivateAccess.setMeasuredDimension(measuredWidth, measuredHeight);
        }

        @Override
        public final float getVerticalScrollFactor() {
            return mPrivateAccess.getVerticalScrollFactor();
        }

        @Override
        public final boolean superRequestFocus(int direction, Rect previouslyFocusedRect) {
            return mPrivateAccess.requestFocus2(direction, previouslyFocusedRect);
        }

        @Override
        public final void removeView(View v) {
            mPrivateAccess.removeView2(v);
        }

        /**
         * The index and params are dropped. All three addView forms reach addView2 with the view
         * alone.
         */
        @Override
        public final void addView(View v, ViewGroup.LayoutParams params) {
            mPrivateAccess.addView2(v);
        }

        @Override
        public final void addView(View v, int index, ViewGroup.LayoutParams params) {
            mPrivateAccess.addView2(v);
        }

        @Override
        public final void addView(View v) {
            mPrivateAccess.addView2(v);
        }
    }

    /**
     * Implemented by ViewImplDelegate. Each call is routed either to the private access or back to
     * this WebView's context menu methods.
     */
    @KeepAll
    public interface IViewImpl {
        void addView(View v);

        void addView(View v, int index, ViewGroup.LayoutParams params);

        void addView(View v, ViewGroup.LayoutParams params);

        boolean awakenScrollBars(int startDelay);

        boolean awakenScrollBars(int startDelay, boolean invalidate);

        ContextMenu.ContextMenuInfo getContextMenuInfo();

        int getHorizontalScrollbarHeight();

        float getVerticalScrollFactor();

        void onCreateContextMenu(ContextMenu menu);

        boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent);

        void removeView(View v);

        void setMeasureDimension(int measuredWidth, int measuredHeight);

        void setScrollX(int value);

        void setScrollY(int value);

        boolean superDispatchKeyEvent(KeyEvent event);

        boolean superPerformLongClick();

        boolean superRequestFocus(int direction, Rect previouslyFocusedRect);
    }

    public void selectionDone() {
        mProvider.selectionDone();
    }

    public boolean copySelection() {
        return mProvider.copySelection();
    }

    public boolean selectText() {
        return mProvider.selectText();
    }

    public boolean isSelectingText() {
        return mProvider.isSelectingText();
    }

    public void notifyFindDialogDismissed() {
        mProvider.notifyFindDialogDismissed();
    }

    public void documentAsText(Message msg) {
        mProvider.documentAsText(msg);
    }

    /**
     * onPageInformationGot has package access and an empty body. Only subclasses inside
     * brironia.webkit can override it; for any other subclass the callback does nothing.
     */
    @KeepAll
    public static abstract class GetPageInformationResultCallback {
        /**
         * WebView finished get page link information task before call this
         * method.<br>
         * (prev, next, menu)
         */
        void onPageInformationGot(WebView webview, PageInformation pageInfo) {
        }
    }

    @KeepAll
    public static class PageInformation {
        private String mMenuLinkUrl;
        private String mPrevLinkUrl;
        private String mNextLinkUrl;

        public String getMenuLinkUrl() {
            return this.mMenuLinkUrl;
        }

        public void setMenuLinkUrl(String menuLinkUrl) {
            this.mMenuLinkUrl = menuLinkUrl;
        }

        public String getPrevLinkUrl() {
            return this.mPrevLinkUrl;
        }

        public void setPrevLinkUrl(String prevLinkUrl) {
            this.mPrevLinkUrl = prevLinkUrl;
        }

        public String getNextLinkUrl() {
            return this.mNextLinkUrl;
        }

        public void setNextLinkUrl(String nextLinkUrl) {
            this.mNextLinkUrl = nextLinkUrl;
        }

    }

    /**
     * Package access, so other classes in brironia.webkit read it directly. It is set only in
     * ensureProviderCreated.
     */
    WebViewProvider mProvider;

    public Context getContext() {
        return mContext;
    }

    private Context mContext;

    protected View mTitleBar;

    private PrivateAccess mPrivateAccess;

    /**
     * Non-null only on the GL game-mode path below API 14.
     */
    private View mFakeView;

    /**
     * Read only while the provider is being built, so a later change would not switch the provider
     * type.
     */
    private boolean mGameMode;

    /**
     * 请使用{@link PrivateAccess}，不要直接用PrivateAccess的子类型； 此内部类有兼容性风险
     */
    public interface PrivateAccess {

        int getScrollBarStyle();

        void awakenScrollBars(int startDelay);

        void scrollTo(int x, int y);

        void overScrollBy(int deltaX, int deltaY, int scrollX,
                int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

        void awakenScrollBars(int startDelay, boolean invalidate);

        void createContextMenu2(ContextMenu menu);

        void setOnCreateContextMenuListener2(View.OnCreateContextMenuListener listener);

        void removeView2(View child);

        void setLayoutParams2(ViewGroup.LayoutParams params);

        void setProvider(WebViewProvider provider);

        boolean setFrame2(int left, int top, int right, int bottom);

        boolean requestFocus2(int direction, Rect previouslyFocusedRect);

        boolean dispatchKeyEvent2(KeyEvent event);

        boolean onHoverEvent2(MotionEvent event);

        void computeScroll2();

        void setScrollX(int scrollX);

        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void addView2(View child);

        boolean onGenericMotionEvent2(MotionEvent ev);

        int indexOfChild(View child);

        void setScrollY(int scrollY);

        boolean performLongClick2();

        float getVerticalScrollFactor();

        void setEmbeddedTitleBar2(View titleBar);

        int getHorizontalScrollbarHeight();

        View getWebViewImpl();

        public View getTitleBar2();

        ContextMenu.ContextMenuInfo getContextMenuInfo();

        int getTitleHeight2();

    }

    /**
     * {@hide}
     * <p>
     * 请在UI线程调用
     * </p>
     */
    public View view() {
        // WebView is not itself a View; this returns the View that stands for it. On the GL path
        // (game mode below API 14) that View is mFakeView. So every method here that goes through
        // view() reaches the FakeView rather than the GLWebView, including the key, focus, scroll,
        // size and layout-param calls. Use viewImpl() to always get the view from the private
        // access.
        if (mFakeView != null) {
            return mFakeView;
        } else {
            return mPrivateAccess.getWebViewImpl();
        }
    }

    /**
     * 不返回{@link #mFakeView}
     */
    public View viewImpl() {
        // Always the private access view, even when mFakeView exists.
        return mPrivateAccess.getWebViewImpl();
    }

    /**
     * The bar is also kept in mTitleBar, but getTitleBar asks the private access rather than
     * reading that field.
     */
    public void setEmbeddedTitleBar(View titleBar) {
        mPrivateAccess.setEmbeddedTitleBar2(titleBar);
        mTitleBar = titleBar;
    }

    public View getTitleBar() {
        return mPrivateAccess.getTitleBar2();
    }

    public int getTitleHeight() {
        return mPrivateAccess.getTitleHeight2();
    }

    public WebViewProvider getProvider() {
        return mProvider;
    }

    /**
     * ViewImplDelegate reaches this method, so a subclass that overrides it changes what the
     * provider receives for context menus.
     */
    protected void onCreateContextMenu(ContextMenu menu) {
        getProvider().getViewDelegate().onCreateContextMenu(menu);
    }

    public void createContextMenu(ContextMenu menu) {
        mPrivateAccess.createContextMenu2(menu);
    }

    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener listener) {
        mPrivateAccess.setOnCreateContextMenuListener2(listener);
    }

    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {

        return mPrivateAccess.getContextMenuInfo();
    }

    /**
     * Always returns false and does not forward the event to the provider or the view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;

    }

    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {

    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    protected int computeHorizontalScrollRange() {
        return mProvider.getScrollDelegate().getHorizontalScrollRange();
    }

    public void gameModeDetectAlertDialogCallback(boolean ok) {
        mProvider.gameModeDetectAlertDialogCallback(ok);
    }

    public static void clearWebkitCache() {
        // Clears the cache of whichever HTTP stack is in use. The PLO data is then cleared in both
        // cases.
        if (JniUtil.useChromiumHttpStack()) {
            WebViewClassic.clearChromiumCache();
        } else {
            CacheManager.clearCache();
        }
        JniUtil.clearPloData();
    }

    public static Activity getActivityFromContext(Context context) {
        // The Activity check must come first, since an Activity is itself a ContextWrapper. Only
        // one level of wrapping is undone. A wrapper around a wrapper around an Activity yields
        // null, and so does an application context.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    public Activity getActivityContext() {
        return getActivityFromContext(mContext);
    }

    public WebViewCore getWebViewCore() {
        // Only a WebViewClassic provider exposes a WebViewCore; any other provider yields null.
        // The same instanceof guard makes the methods below return false or do nothing when the
        // provider is of another type.
        if (mProvider instanceof WebViewClassic) {
            return ((WebViewClassic) mProvider).getWebViewCore();
        } else
            return null;
    }

    public void setUsernamePassword(String username, String password, String passwordTipKey) {
        mProvider.setUsernamePassword(username, password, passwordTipKey);
    }

    public boolean requestCurrentPageInformation(GetPageInformationResultCallback callback) {
        boolean result = false;
        if (mProvider instanceof WebViewClassic) {
            result = ((WebViewClassic) mProvider).requestCurrentPageInformation(callback);
        }
        return result;
    }

    /**
     * Returns false for a null url, or when the provider is not a WebViewClassic. Prereader is one
     * shared instance, so this rebinds it to this WebView before starting. The last WebView to
     * call this owns it.
     */
    public boolean startPrereadUrl(String url) {
        boolean result = false;
        if (mProvider instanceof WebViewClassic) {
            WebViewClassic wvc = (WebViewClassic) mProvider;
            if (url == null) {
                return result;
            }
            Prereader.getInstance().setWebView(wvc);
            result = Prereader.getInstance().startPreread(url);
        }
        return result;
    }

    public void setBackForwardAnimation(boolean enabled, boolean onlyAnimation, Animation anim) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).setBackForwardAnimation(enabled, onlyAnimation, anim);
        }
    }

    public void setBackForwardAnimationListener(Animation.AnimationListener listener) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).setBackForwardAnimationListener(listener);
        }
    }

    public void showBackForwardAnimationFrame(int animationId) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).showBackForwardAnimationFrame(animationId);
        }
    }

    public void setLoadingViewInterface(ILoadViewInterface loadingViewInterface) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).setLoadingViewInterface(loadingViewInterface);
        }
    }

    public void setLoadFaildViewInterface(ILoadViewInterface loadFaildViewInterface) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).setLoadFaildViewInterface(loadFaildViewInterface);
        }
    }

    public void showLoadView(boolean isSinglePage, boolean isScreenChange) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).showLoadView(isSinglePage, isScreenChange);
        }
    }

    /**
     * Does nothing, unlike setUsernamePassword above, which forwards to the provider.
     * hasPasswordField and getUsernamePassword below likewise always return false and null.
     */
    public void setUserNamePassword(String username, String password, String passwordTipKey) {

    }

    public boolean hasPasswordField() {
        return false;
    }

    public String[] getUsernamePassword() {
        return null;
    }

    /**
     * Simulate a key event. (hide method)
     * 
     * @param event
     */
    public void simulateKey(KeyEvent event) {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).simulateKey(event);
        }
    }

    /**
     * Exit the fullscreen mode.
     */
    public void exitFullscreen() {
        if (mProvider instanceof WebViewClassic) {
            ((WebViewClassic) mProvider).exitFullscreen();
        }
    }

    /**
     * Represents the hit test result.
     */
    @KeepAll
    public static class HitTestResult {
        /**
         * Default HitTestResult, where the target is unknown.
         */
        public static final int UNKNOWN_TYPE = 0;
        /**
         * @deprecated This type is no longer used.
         */
        @Deprecated
        public static final int ANCHOR_TYPE = 1; // anchor without a href
        /**
         * HitTestResult for hitting a phone number.
         */
        public static final int PHONE_TYPE = 2; // anchor with a tel: href
        /**
         * HitTestResult for hitting a map address.
         */
        public static final int GEO_TYPE = 3; // anchor with a geo: href
        /**
         * HitTestResult for hitting an email address.
         */
        public static final int EMAIL_TYPE = 4; // anchor with a mailto: href
        /**
         * HitTestResult for hitting an HTML::img tag.
         */
        public static final int IMAGE_TYPE = 5; // img without a href
        /**
         * @deprecated This type is no longer used.
         */
        @Deprecated
        public static final int IMAGE_ANCHOR_TYPE = 6; // img with a href
        /**
         * HitTestResult for hitting a HTML::a tag with src=http.
         */
        public static final int SRC_ANCHOR_TYPE = 7; // anchor with a href
        /**
         * HitTestResult for hitting a HTML::a tag with src=http + HTML::img.
         */
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        /**
         * HitTestResult for hitting an edit text area.
         */
        public static final int EDIT_TEXT_TYPE = 9;

        /**
         * A new result starts as UNKNOWN_TYPE with no extra, so getExtra can return null.
         */
        private int mType;
        private String mExtra;
        private boolean mIsOverflowScroll = false;
        private boolean mNoCallout;

        public HitTestResult() {
            mType = UNKNOWN_TYPE;
        }

        /**
         * @hide Only for use by WebViewProvider implementations
         */
        public void setType(int type) {
            mType = type;
        }

        /**
         * @hide Only for use by WebViewProvider implementations
         */
        public void setExtra(String extra) {
            mExtra = extra;
        }

        /**
         * @hide Only for use by WebViewProvider implementations
         */
        public void setIsOverflowScroll(boolean isOverflowScroll) {
            this.mIsOverflowScroll = isOverflowScroll;
        }

        /**
         * Gets the type of the hit test result. See the XXX_TYPE constants
         * defined in this class.
         * 
         * @return the type of the hit test result
         */
        public int getType() {
            return mType;
        }

        /**
         * Gets additional type-dependant information about the result. See
         * {@link brironia.webkit.WebView#getHitTestResult()} for details.
         * May either be null or contain extra information about this result.
         * 
         * @return additional type-dependant information about the result
         */
        public String getExtra() {
            return mExtra;
        }

        public boolean isOverflowScroll() {
            return this.mIsOverflowScroll;
        }

        public boolean getNoCallout() {
            return this.mNoCallout;
        }

        public void setNoCallout(boolean noCallout) {
            this.mNoCallout = noCallout;
        }
    }

    /**
     * Callback interface supplied to {@link #setFindListener} for receiving
     * notifications about the state of {@link #findAllAsync} as
     * well as the number of matches found.
     */
    @KeepAll
    public interface FindListener {

        /**
         * Notify the host application that a find-in-page operation has
         * completed.
         * 
         * @param isDoneCounting Whether the find operation has actually
         * completed. The listener may be notified multiple times while the
         * operation is underway, and the numberOfMatches value should not be
         * considered final unless isDoneCounting is {@code true}.
         * @param numberOfMatches The number of text matches found for the given
         * search.
         * @param activeMatchOrdinal The zero-based ordinal of the currently
         * selected match.
         */
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
                boolean isDoneCounting);
    }

    /**
     * Callback interface supplied to {@link #setPictureListener} for receiving
     * notifications about a new Picture.
     * 
     * @deprecated This method is now obsolete.
     */
    @Deprecated
    @KeepAll
    public interface PictureListener {
        /**
         * Used to provide notification that the WebView's internal
         * {@link Picture} has changed.
         * 
         * @param view the WebView that owns the {@link Picture} that has
         * changed
         * @param picture the new {@link Picture}
         * @deprecated Deprecated due to internal changes.
         */
        @Deprecated
        public void onNewPicture(WebView view, Picture picture);
    }

    /**
     * 
     * Transporter used send the initiated WebView to the WebViewClient.
     * 
     * @see #getWebView
     * @see #setWebView
     */
    @KeepAll
    public class WebViewTransport {
        /**
         * WebViewTransport is an inner, non-static class, so it can only be created through an
         * existing WebView instance. The getter and setter both lock the transport, so the view
         * can be handed between threads.
         */
        private WebView mWebview;

        /**
         * Sets the WebView of this transport.
         */
        public synchronized void setWebView(WebView webview) {
            mWebview = webview;
        }

        /**
         * Gets the WebView object.
         * 
         * @return the transported WebView object
         */
        public synchronized WebView getWebView() {
            return mWebview;
        }

    }

    @KeepAll
    public static interface WaitPolicyListener {
        public void onContinueWait();

        public void onStopWait();
    }

}
