package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * A client for changes to the back/forward list, set through
 * WebView.setWebBackForwardListClient.
 */
@KeepAll
public class WebBackForwardListClient {
}
