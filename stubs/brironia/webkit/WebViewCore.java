package brironia.webkit;

/**
 * Stand-in for the native engine's WebViewCore (the WebCore thread of one WebView). The child
 * android.webkit.WebView runs its page itself, so there is no WebCore thread to start or to send
 * messages to.
 */
public final class WebViewCore {

    public static void initWebCoreThread() {
    }

    WebViewCore() {
    }

    /**
     * A message for the WebCore thread (e.g. 182: the full screen view was hidden); none reads it.
     */
    public void sendMessage(int what, int arg1, int arg2) {
    }
}
