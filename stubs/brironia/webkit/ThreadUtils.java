package brironia.webkit;

import android.os.Looper;

/**
 * Stand-in for the native engine's brironia.webkit.ThreadUtils: init() records the UI thread.
 */
class ThreadUtils {
    static Thread sUiThread;

    static void init() {
        sUiThread = Looper.getMainLooper().getThread();
    }
}
