package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * An action mode over a WebView (WebView.startActionMode); nothing here reads its callback.
 */
@KeepAll
public class WebViewActionMode {

    @KeepAll
    public interface ActionModeCallback {
    }

    /**
     * The callback is dropped; nothing stores or calls it.
     */
    public void setCallback(ActionModeCallback callback) {
    }
}
