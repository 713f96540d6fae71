package brironia.webkit;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the native engine's brironia.webkit.Predictor (page prefetching): the shared
 * prefetch frame, and the URLs being prefetched kept in a set in place of the native loads.
 */
class Predictor {
    static BrowserFrame sPrefetchFrame;

    static final Set<String> sPrefetching = new LinkedHashSet<String>();

    static synchronized void nativePrefetchUrl(String url) {
        sPrefetching.add(url);
    }

    static synchronized void nativeCancelPrefetchUrl(String url) {
        sPrefetching.remove(url);
    }
}
