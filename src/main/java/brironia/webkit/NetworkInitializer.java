package brironia.webkit;

import android.content.Context;

import brironia.net.dns.DNSPrefetchQueue;
import brironia.net.http.ConnectionPreconnectQueue;
import brironia.net.resource.ResourceHandlers;

/**
 * Starts the engine's network helpers once: the DNS prefetch queue, the resource handlers and
 * the preconnect queue that fills the socket pool.
 */
final class NetworkInitializer {
    private static boolean sInitialized = false;

    private NetworkInitializer() {
    }

    static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        // Set first, so later calls return at once even if an init below throws.
        sInitialized = true;
        DNSPrefetchQueue.init(context);
        ResourceHandlers.init(context);
        ConnectionPreconnectQueue.init();
    }
}
