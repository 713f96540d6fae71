package brironia.webkit;

import android.content.Context;

/**
 * Stand-in for the native engine's GLWebView, the host view it draws with GL in game mode below
 * API 14. Here it hosts the child android.webkit.WebView the same way WebViewImpl does.
 */
public class GLWebView extends WebViewImpl {

    public GLWebView(Context context, WebView webView) {
        super(context, webView);
    }
}
