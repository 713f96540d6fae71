package brironia.webkit;

import android.graphics.Bitmap;

import brironia.webkit.annotation.KeepAll;

/**
 * Told by the WebViewProvider as a page loads. The defaults do nothing.
 */
@KeepAll
public class WebViewClient {

    /**
     * A page started loading; favicon is the one stored for the url, if any.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * A page finished loading.
     */
    public void onPageFinished(WebView view, String url) {
    }
}
