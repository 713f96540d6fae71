package brironia.webkit;

/**
 * Stand-in for the native engine's Prereader, which fetches the page a WebView will likely open
 * next into the engine's cache. The child android.webkit.WebView has no cache to fetch into, so a
 * preread only goes through the states.
 */
public final class Prereader {

    /**
     * The ordinal travels in a message's arg1.
     */
    public enum PrereaderState {
        IDLE,
        PREREADING,
        FINISHED
    }

    private static Prereader sInstance;

    WebViewClassic webView;

    private String mUrl;

    private PrereaderState mState = PrereaderState.IDLE;

    private Prereader() {}

    public static synchronized Prereader getInstance() {
        if (sInstance == null) {
            sInstance = new Prereader();
        }
        return sInstance;
    }

    public void setWebView(WebViewClassic webView) {
        this.webView = webView;
    }

    public WebViewClassic getWebView() {
        return webView;
    }

    /**
     * Returns false without a WebView or while another preread runs.
     */
    public boolean startPreread(String url) {
        if (webView == null || mState == PrereaderState.PREREADING) {
            return false;
        }
        mUrl = url;
        start();
        return true;
    }

    void start() {
        if (mUrl != null) {
            prereadUrl(mUrl);
        }
    }

    void prereadUrl(String url) {
        changeState(PrereaderState.PREREADING, url);
        // Nothing to fetch into: the preread is done at once.
        changeState(PrereaderState.FINISHED, url);
    }

    void changeState(PrereaderState state, Object obj) {
        mState = state;
    }
}
