package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * Makes the WebViewProvider behind each WebView, and holds the statics that belong to no single
 * WebView.
 */
@KeepAll
public interface WebViewFactoryProvider {

    @KeepAll
    interface Statics {
        void setPlatformNotificationsEnabled(boolean enable);

        String findAddress(String addr);
    }

    Statics getStatics();

    WebViewProvider createWebViewProvider(WebView webView, WebView.PrivateAccess privateAccess);
}
