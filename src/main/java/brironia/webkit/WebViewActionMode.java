package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * An action mode over a WebView (WebView.startActionMode); it reports to its callback.
 */
@KeepAll
public class WebViewActionMode {

    @KeepAll
    public interface ActionModeCallback {
    }

    private ActionModeCallback mCallback;

    public void setCallback(ActionModeCallback callback) {
        mCallback = callback;
    }
}
