package brironia.webkit;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the native engine's FakeView, the plain view that stands for a WebView drawn by
 * GLWebView (game mode below API 14).
 */
public class FakeView extends View {

    public FakeView(WebView webView, Context context) {
        super(context);
    }
}
