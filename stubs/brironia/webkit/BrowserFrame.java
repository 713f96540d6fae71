package brironia.webkit;

import android.content.Context;

/**
 * Stand-in for the native engine's brironia.webkit.BrowserFrame (a frame of the WebKit engine):
 * only the constructor the prefetch handler calls; the frame keeps its context.
 */
class BrowserFrame {
    final Context context;

    BrowserFrame(Context context) {
        this.context = context;
    }
}
