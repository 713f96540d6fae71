package brironia.webkit;

/**
 * Stand-in for the native engine's CacheManager: the page cache is the child
 * android.webkit.WebView's, which is one for the whole app, so clearing it through the current
 * WebView clears it all.
 */
public final class CacheManager {

    private CacheManager() {}

    public static void clearCache() {
        WebViewClassic webView = JWebCoreJavaBridge.sCurrentWebView.get();
        if (webView != null) {
            webView.clearCache(true);
        }
    }
}
