package brironia.webkit;

import android.content.Context;

/**
 * Stand-in for the native engine's brironia.webkit.HTML5VideoViewProxy (the page's video element
 * on the Java side): its context, and whether the video has been reported prepared.
 */
class HTML5VideoViewProxy {
    private final Context mContext;
    boolean prepared;

    HTML5VideoViewProxy(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    void notifyPrepared() {
        prepared = true;
    }
}
