package brironia.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import brironia.net.load.ILoadViewInterface;

/**
 * Stand-in for the native WebKit+Flash engine's WebViewClassic (libwebengine.so is not here). It
 * implements WebViewProvider by handing on to a child android.webkit.WebView that it puts inside
 * the host view (WebViewImpl): loading, history, settings, JavaScript interfaces, keys and full
 * screen go to the child, and the child's callbacks reach the project's WebViewClient and
 * WebChromeClient. The host's own view duties go back to the host's superclass through
 * PrivateAccess. There is no Flash plugin: SWF pages load like any page.
 */
public class WebViewClassic implements WebViewProvider, WebViewProvider.ViewDelegate,
        WebViewProvider.ScrollDelegate {

    /**
     * The host view: WebViewImpl.
     */
    public interface ViewHost {
        int getTitleHeight();
    }

    /**
     * The factory WebViewFactoryLoader hands out.
     */
    static final class Factory implements WebViewFactoryProvider, WebViewFactoryProvider.Statics {

        @Override
        public Statics getStatics() {
            return this;
        }

        @Override
        public WebViewProvider createWebViewProvider(WebView webView, WebView.PrivateAccess privateAccess) {
            return new WebViewClassic(webView, privateAccess);
        }

        /**
         * The children follow the platform's network state themselves.
         */
        @Override
        public void setPlatformNotificationsEnabled(boolean enable) {
        }

        @Override
        public String findAddress(String addr) {
            return android.webkit.WebView.findAddress(addr);
        }
    }

    private final WebView mWebView;
    private final WebView.PrivateAccess mPrivateAccess;
    private final Context mContext;
    private final WebViewCore mWebViewCore = new WebViewCore();

    private android.webkit.WebView mChild;
    private WebSettings mSettings;
    private boolean mPrivateBrowsing;
    private boolean mPaused;
    private GameModeStatus mGameModeStatus;

    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;
    private WebBackForwardListClient mWebBackForwardListClient;
    private DownloadListener mDownloadListener;

    /** Whether a full screen view (the child's, a page video's or a plugin's) is shown now. */
    private boolean mFullscreen;
    private String mTouchIconUrl;
    private float mMinZoomScale = 1.0f;
    private Object mTranscodedContent;

    private boolean mBackForwardAnimationEnabled;
    private Animation mBackForwardAnimation;
    private Animation.AnimationListener mBackForwardAnimationListener;

    public WebViewClassic(WebView webView, WebView.PrivateAccess privateAccess) {
        mWebView = webView;
        mPrivateAccess = privateAccess;
        mContext = webView.getContext();
    }

    /** The engine's static set-up: there is no native library to load. */
    public static void initStatic() {
    }

    public static void onLibraryLoaded() {
    }

    /** The child WebViews share one cache. */
    public static void clearChromiumCache() {
        CacheManager.clearCache();
    }

    private View host() {
        return mPrivateAccess.getWebViewImpl();
    }

    @Override
    public void init(Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        mPrivateBrowsing = privateBrowsing;
        mChild = new android.webkit.WebView(mContext);
        mChild.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        mPrivateAccess.addView2(mChild);
        mSettings = new WebSettingsClassic(mChild.getSettings());
        mChild.setWebViewClient(new ChildViewClient());
        mChild.setWebChromeClient(new ChildChromeClient());
        mChild.setDownloadListener(new ChildDownloadListener());
        if (javaScriptInterfaces != null) {
            for (Map.Entry<String, Object> e : javaScriptInterfaces.entrySet()) {
                mChild.addJavascriptInterface(e.getValue(), e.getKey());
            }
        }
        JWebCoreJavaBridge.setActiveWebView(this);
    }

    /** The child's page callbacks, handed to the project's WebViewClient. */
    private final class ChildViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (mWebViewClient != null) {
                mWebViewClient.onPageStarted(mWebView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            // The page is laid out at its overview scale: the least it zooms out to.
            mMinZoomScale = view.getScale();
            if (mWebViewClient != null) {
                mWebViewClient.onPageFinished(mWebView, url);
            }
        }
    }

    /** The child's progress, title and full screen callbacks, handed to the project's client. */
    private final class ChildChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(mWebView, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(mWebView, title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            mTouchIconUrl = url;
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            mFullscreen = true;
            if (mWebChromeClient != null) {
                mWebChromeClient.onShowCustomView(view, new ChildCustomViewCallback(callback));
            }
        }

        @Override
        public void onHideCustomView() {
            exitFullscreen();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mWebChromeClient != null ? mWebChromeClient.getVideoLoadingProgressView() : null;
        }
    }

    /** Hands the host's "view hidden" back to the child; the platform has no pause or resume. */
    private static final class ChildCustomViewCallback implements WebChromeClient.CustomViewCallback {
        private final android.webkit.WebChromeClient.CustomViewCallback mCallback;

        ChildCustomViewCallback(android.webkit.WebChromeClient.CustomViewCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            mCallback.onCustomViewHidden();
        }

        @Override
        public void onPauseCustomView() {
        }

        @Override
        public void onResumeCustomView() {
        }
    }

    private final class ChildDownloadListener implements android.webkit.DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                        contentLength);
            }
        }
    }

    // ---- members WebView calls on WebViewClassic itself ----

    public WebViewCore getWebViewCore() {
        return mWebViewCore;
    }

    /**
     * The child gives no page link information, so the request is not started.
     */
    public boolean requestCurrentPageInformation(WebView.GetPageInformationResultCallback callback) {
        return false;
    }

    public void setBackForwardAnimation(boolean enabled, boolean onlyAnimation, Animation anim) {
        mBackForwardAnimationEnabled = enabled;
        mBackForwardAnimation = anim;
    }

    public void setBackForwardAnimationListener(Animation.AnimationListener listener) {
        mBackForwardAnimationListener = listener;
    }

    /**
     * Plays the back/forward animation on the host view when it is enabled.
     */
    public void showBackForwardAnimationFrame(int animationId) {
        if (mBackForwardAnimationEnabled && mBackForwardAnimation != null) {
            mBackForwardAnimation.setAnimationListener(mBackForwardAnimationListener);
            host().startAnimation(mBackForwardAnimation);
        }
    }

    public void setLoadingViewInterface(ILoadViewInterface loadingViewInterface) {
    }

    public void setLoadFaildViewInterface(ILoadViewInterface loadFaildViewInterface) {
    }

    /**
     * The child shows its own loading and error pages.
     */
    public void showLoadView(boolean isSinglePage, boolean isScreenChange) {
    }

    /**
     * A key the app makes (the gamepad): it goes to the child like a key the user pressed.
     */
    public void simulateKey(KeyEvent event) {
        mChild.dispatchKeyEvent(event);
    }

    /**
     * Ends the full screen view shown now, if one is: the chrome client takes it down and runs its
     * callback.
     */
    public void exitFullscreen() {
        if (mFullscreen) {
            mFullscreen = false;
            if (mWebChromeClient != null) {
                mWebChromeClient.onHideCustomView();
            }
        }
    }

    /**
     * The embedded title bar draws as it is.
     */
    public void prepareTitleBarCanvas(Canvas canvas) {
    }

    public float getMinZoomScale() {
        return mMinZoomScale;
    }

    // ---- members the engine's helper classes call ----

    public WebView getWebView() {
        return mWebView;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getDialogContext() {
        return mContext;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public DownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    public WebBackForwardList getBackForwardList() {
        return copyBackForwardList();
    }

    public int getScrollX() {
        return host().getScrollX();
    }

    public void postInvalidate() {
        host().postInvalidate();
    }

    /** Told when a page video goes full screen and back (VideoPlayerManager, HTML5VideoFullscreen). */
    public interface FullscreenObserver {
        void onFullscreenShown();

        void onFullscreenHidden();
    }

    /** Told when a plugin's full screen view is shown and hidden (CustomViewController). */
    public interface CustomViewListener {
        void onCustomViewShown();

        void onCustomViewHidden();
    }

    /** The focused text field as the auto-complete edits it. */
    public interface InputHandler {
        boolean isAutoFillable();

        Editable getEditable();

        void setSelection(int start, int end);

        void replaceSelection(CharSequence text);

        void finishComposingText();
    }

    /** The engine's helpers report their full screen views here. */
    private final class FullscreenState implements FullscreenObserver, CustomViewListener {
        @Override
        public void onFullscreenShown() {
            mFullscreen = true;
        }

        @Override
        public void onFullscreenHidden() {
            mFullscreen = false;
        }

        @Override
        public void onCustomViewShown() {
            mFullscreen = true;
        }

        @Override
        public void onCustomViewHidden() {
            mFullscreen = false;
        }
    }

    private final FullscreenState mFullscreenState = new FullscreenState();
    FullscreenObserver fullscreenObserver = mFullscreenState;
    CustomViewListener customViewListener = mFullscreenState;

    /** Bounds of the focused text field, in content coordinates. */
    final Rect editTextBounds = new Rect();

    /** The engine's UI messages; 121: a full screen view was hidden, so full screen ends. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 121) {
                exitFullscreen();
            }
        }
    };

    /**
     * The value a date or time picker chose for the focused form field: it replaces the field's
     * value in the child's page.
     */
    public void setPickedValue(String oldValue, String newValue) {
        mChild.evaluateJavascript("(function(e){if(e&&'value' in e){e.value=" + JSONObject.quote(newValue)
                + ";e.dispatchEvent(new Event('change',{bubbles:true}));}})(document.activeElement)", null);
    }

    /**
     * Asks the engine to fill the form from the auto-fill profile (the WebCore message AUTOFILL_FORM).
     */
    public void autoFillForm(int queryId) {
        mWebViewCore.sendMessage(192, queryId, 0);
    }

    /**
     * Whether the Flash plugin's surface must be pushed again; there is no plugin, so never (0).
     */
    int nativeNotifyFlashSurfaceChanged(int npp) {
        return 0;
    }

    // ---- WebViewProvider ----

    @Override
    public void setGameModeStatus(GameModeStatus status) {
        mGameModeStatus = status;
    }

    @Override
    public GameModeStatus getGameModeStatus() {
        return mGameModeStatus;
    }

    @Override
    public boolean isInGameMode() {
        return mGameModeStatus == GameModeStatus.GAME_MODE;
    }

    @Override
    public void switchToGameMode() {
        mGameModeStatus = GameModeStatus.GAME_MODE;
    }

    @Override
    public void gameModeDetectAlertDialogCallback(boolean ok) {
        mGameModeStatus = ok ? GameModeStatus.GAME_MODE : GameModeStatus.NONE_GAME_MODE;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    @Override
    public void setWebContentClient(WebContentClient client) {
    }

    @Override
    public void setWebBackForwardListClient(WebBackForwardListClient client) {
        mWebBackForwardListClient = client;
    }

    @Override
    public WebBackForwardListClient getWebBackForwardListClient() {
        return mWebBackForwardListClient;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardListClassic(mChild.copyBackForwardList());
    }

    @Override
    public void destroy() {
        mPrivateAccess.removeView2(mChild);
        mChild.destroy();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        mChild.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mChild.removeJavascriptInterface(name);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mChild.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        mChild.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        mChild.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mChild.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mChild.postUrl(url, postData);
    }

    @Override
    public String getUrl() {
        return mChild.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mChild.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mChild.getTitle();
    }

    @Override
    public Object getTranscodedContent() {
        return mTranscodedContent;
    }

    @Override
    public void setTranscodedContent(Object content) {
        mTranscodedContent = content;
    }

    @Override
    public Bitmap getFavicon() {
        return mChild.getFavicon();
    }

    @Override
    public String getTouchIconUrl() {
        return mTouchIconUrl;
    }

    @Override
    public void setUsernamePassword(String host, String username, String password) {
        mChild.savePassword(host, username, password);
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mChild.savePassword(host, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mChild.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        mChild.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public int getProgress() {
        return mChild.getProgress();
    }

    @Override
    public int getContentHeight() {
        return mChild.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return mChild.getContentWidth();
    }

    @Override
    public Picture capturePicture() {
        return mChild.capturePicture();
    }

    /**
     * Draws the child, from the top left of scrollRange, into a new width x height bitmap.
     */
    @Override
    public Bitmap captureBitmap(int width, int height, Rect scrollRange) throws OutOfMemoryError {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (scrollRange != null) {
            canvas.translate(-scrollRange.left, -scrollRange.top);
        }
        mChild.draw(canvas);
        return bitmap;
    }

    /**
     * The child keeps no image cache to look the url up in.
     */
    @Override
    public Bitmap getBitmapByUrl(String src) {
        return null;
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mChild.setNetworkAvailable(networkUp);
    }

    /**
     * The child learns the network type from the platform.
     */
    @Override
    public void setNetworkType(String type, String subtype) {
    }

    /**
     * The platform no longer saves pictures.
     */
    @Override
    public boolean savePicture(Bundle b, File dest) {
        return false;
    }

    @Override
    public boolean restorePicture(Bundle b, File src) {
        return false;
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return new WebBackForwardListClassic(mChild.saveState(outState));
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return new WebBackForwardListClassic(mChild.restoreState(inState));
    }

    /**
     * The child's JavaScript engine takes no flags.
     */
    @Override
    public void setJsFlags(String flags) {
    }

    @Override
    public void pauseTimers() {
        mChild.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        mChild.resumeTimers();
    }

    @Override
    public void onPause() {
        mPaused = true;
        mChild.onPause();
    }

    @Override
    public void onResume() {
        mPaused = false;
        mChild.onResume();
        JWebCoreJavaBridge.setActiveWebView(this);
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void stopLoading() {
        mChild.stopLoading();
    }

    @Override
    public void reload() {
        mChild.reload();
    }

    @Override
    public boolean canGoBack() {
        return mChild.canGoBack();
    }

    @Override
    public void goBack() {
        mChild.goBack();
    }

    @Override
    public boolean canGoForward() {
        return mChild.canGoForward();
    }

    @Override
    public void goForward() {
        mChild.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mChild.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        mChild.goBackOrForward(steps);
    }

    @Override
    public int viewToContentX(int x) {
        return Math.round(x / mChild.getScale());
    }

    @Override
    public int viewToContentY(int y) {
        return Math.round(y / mChild.getScale());
    }

    @Override
    public int contentToViewX(int x) {
        return Math.round(x * mChild.getScale());
    }

    @Override
    public int contentToViewY(int y) {
        return Math.round(y * mChild.getScale());
    }

    @Override
    public void setMapTrackballToArrowKeys(boolean setMap) {
        mChild.setMapTrackballToArrowKeys(setMap);
    }

    @Override
    public boolean isReadyToDraw() {
        return mChild.getUrl() != null;
    }

    /**
     * The child's zoom controls hide themselves.
     */
    @Override
    public void dismissZoomControl() {
    }

    // The platform has no text selection calls: the child selects text itself.

    @Override
    public boolean copySelection() {
        return false;
    }

    @Override
    public boolean selectText() {
        return false;
    }

    @Override
    public void selectionDone() {
    }

    @Override
    public boolean isSelectingText() {
        return false;
    }

    @Override
    public void emulateShiftHeld() {
    }

    @Override
    public void onExitFullScreen() {
        exitFullscreen();
    }

    @Override
    public void findNext(boolean forward) {
        mChild.findNext(forward);
    }

    @Override
    public int findAll(String find) {
        return mChild.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mChild.findAllAsync(find);
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mChild.showFindDialog(text, showIme);
    }

    @Override
    public void notifyFindDialogDismissed() {
        mChild.clearMatches();
    }

    @Override
    public void setFindIsUp(boolean isUp) {
    }

    @Override
    public void setFindListener(final WebView.FindListener listener) {
        mChild.setFindListener(listener == null ? null : new android.webkit.WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
                    boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    @Override
    public void freeMemory() {
        mChild.freeMemory();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mChild.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mChild.clearFormData();
    }

    @Override
    public void clearMatches() {
        mChild.clearMatches();
    }

    @Override
    public void clearHistory() {
        mChild.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        mChild.clearSslPreferences();
    }

    @Override
    public boolean canZoomIn() {
        return mChild.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mChild.canZoomOut();
    }

    @Override
    public boolean zoomIn() {
        return mChild.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mChild.zoomOut();
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mChild.flingScroll(vx, vy);
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mPrivateBrowsing;
    }

    @Override
    public void invokeZoomPicker() {
        mChild.invokeZoomPicker();
    }

    @Override
    public void clearView() {
        mChild.clearView();
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mChild.setCertificate(certificate);
    }

    @Override
    public SslCertificate getCertificate() {
        return mChild.getCertificate();
    }

    /**
     * The engine's performance counters; the child keeps none.
     */
    @Override
    public long getPerformanceCounter(int type) {
        return 0;
    }

    @Override
    public WebView.HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult childResult = mChild.getHitTestResult();
        WebView.HitTestResult result = new WebView.HitTestResult();
        if (childResult != null) {
            // The type numbers are the platform's.
            result.setType(childResult.getType());
            result.setExtra(childResult.getExtra());
        }
        return result;
    }

    @Override
    public void requestFocusNodeHref(Message msg) {
        mChild.requestFocusNodeHref(msg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mChild.requestImageRef(msg);
    }

    @Override
    public View getZoomControls() {
        return mChild.getZoomControls();
    }

    @Override
    public float getScale() {
        return mChild.getScale();
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mChild.setInitialScale(scaleInPercent);
    }

    @Override
    public ViewDelegate getViewDelegate() {
        return this;
    }

    @Override
    public ScrollDelegate getScrollDelegate() {
        return this;
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mChild.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mChild.overlayVerticalScrollbar();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mChild.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mChild.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public int getViewWidth() {
        return host().getWidth();
    }

    /**
     * The host's height less the part of the title bar that shows.
     */
    @Override
    public int getViewHeight() {
        return host().getHeight() - getVisibleTitleHeight();
    }

    @Override
    public int getVisibleTitleHeight() {
        return Math.max(((ViewHost) host()).getTitleHeight() - host().getScrollY(), 0);
    }

    @Override
    public void documentHasImages(Message response) {
        mChild.documentHasImages(response);
    }

    /**
     * The child does not give its text; the message is not sent.
     */
    @Override
    public void documentAsText(Message msg) {
    }

    @Override
    public void debugDump() {
    }

    @Override
    public boolean pageUp(boolean top) {
        return mChild.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mChild.pageDown(bottom);
    }

    @Override
    public void setPictureListener(final WebView.PictureListener listener) {
        mChild.setPictureListener(listener == null ? null : new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView view, Picture picture) {
                listener.onNewPicture(mWebView, picture);
            }
        });
    }

    @Override
    public void saveWebArchive(String filename) {
        mChild.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, final ValueCallback<String> callback) {
        mChild.saveWebArchive(basename, autoname, callback == null ? null
                : new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        callback.onReceiveValue(value);
                    }
                });
    }

    @Override
    public WebSettings getSettings() {
        return mSettings;
    }

    /**
     * The child's page runs on its own renderer: no engine thread hangs here.
     */
    @Override
    public void onPageNotResponding(WebView.WaitPolicyListener listener) {
    }

    @Override
    public void onWebCoreThreadHang(WebView.WaitPolicyListener listener) {
    }

    // ---- ViewDelegate: the host's view callbacks. The child is a real child view and handles its
    // own events, drawing and input; the host keeps its superclass's behaviour. ----

    @Override
    public void setBackgroundColor(int color) {
        mChild.setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mPrivateAccess.onHoverEvent2(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mPrivateAccess.onGenericMotionEvent2(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean callNativeDrawGL(int hardwareAccelEnabled, int savedCount, int mode,
            Rect invScreenRect) {
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    @Override
    public void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r,
            int b) {
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        return mPrivateAccess.setFrame2(left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mPrivateAccess.dispatchKeyEvent2(event);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mPrivateAccess.requestFocus2(direction, previouslyFocusedRect);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return null;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return false;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mPrivateAccess.setLayoutParams2(params);
    }

    @Override
    public void setOverScrollMode(int mode) {
        if (mChild != null) {
            mChild.setOverScrollMode(mode);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        mChild.setScrollBarStyle(style);
    }

    @Override
    public void setLayerType(int type, Paint paint) {
    }

    @Override
    public boolean performLongClick() {
        return mPrivateAccess.performLongClick2();
    }

    // ---- ScrollDelegate: the host itself does not scroll; the child scrolls its page. ----

    @Override
    public int getVerticalScrollExtent() {
        return getViewHeight();
    }

    @Override
    public int getHorizontalScrollRange() {
        return getViewWidth();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return host().getScrollX();
    }

    @Override
    public int getVerticalScrollRange() {
        return getViewHeight();
    }

    @Override
    public int getVerticalScrollOffset() {
        return host().getScrollY();
    }

    @Override
    public void computeScroll() {
        mPrivateAccess.computeScroll2();
    }
}
