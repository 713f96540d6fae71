package brironia.webkit;

import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native engine's brironia.webkit.GeolocationPermissionsClassic (the engine's
 * store of origins allowed to use geolocation): the store is a set in memory, and answers go to
 * a GeolocationCallbackHandler on the thread that created this object.
 */
class GeolocationPermissionsClassic {
    private static final Set<String> sAllowed = new HashSet<String>();

    private final GeolocationCallbackHandler mUiHandler = new GeolocationCallbackHandler(this);

    static synchronized Set<String> nativeGetOrigins() {
        return new HashSet<String>(sAllowed);
    }

    static synchronized boolean nativeGetAllowed(String origin) {
        return sAllowed.contains(origin);
    }

    static synchronized void nativeClear(String origin) {
        sAllowed.remove(origin);
    }

    static synchronized void nativeAllow(String origin) {
        sAllowed.add(origin);
    }

    static synchronized void nativeClearAll() {
        sAllowed.clear();
    }

    void postUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }
}
