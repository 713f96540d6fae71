package brironia.webkit;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the native engine's JWebCoreJavaBridge (the Java side of WebCore's timers and
 * main-thread tasks). There is no WebCore here: it only tracks the WebView last created or resumed.
 */
public final class JWebCoreJavaBridge {

    static JWebCoreJavaBridge sInstance;

    /**
     * The WebView last created or resumed; never null itself, its referent may be.
     */
    static WeakReference<WebViewClassic> sCurrentWebView = new WeakReference<WebViewClassic>(null);

    private JWebCoreJavaBridge() {}

    public static synchronized void initialize() {
        if (sInstance == null) {
            sInstance = new JWebCoreJavaBridge();
        }
    }

    static void setActiveWebView(WebViewClassic webView) {
        sCurrentWebView = new WeakReference<WebViewClassic>(webView);
    }

    /**
     * Runs a WebCore task the native side queued for the main thread; without WebCore none is ever
     * queued.
     */
    void nativePerformMainThreadTask(int task) {
    }
}
