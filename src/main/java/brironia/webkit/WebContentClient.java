package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * A client for the page's content, set through WebView.setWebContentClient.
 */
@KeepAll
public class WebContentClient {
}
