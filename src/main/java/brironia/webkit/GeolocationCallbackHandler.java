/*
 * Hands geolocation permission results to their callbacks. Each message carries a map with a
 * "callback" entry and either an "allowed" Boolean (what 1) or an "origins" Set (what 0), and that
 * value goes to onReceiveValue. It is built with no looper, so it runs on the thread that created
 * it.
 */
package brironia.webkit;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.Set;

final class GeolocationCallbackHandler extends Handler {
    final GeolocationPermissionsClassic permissions;

    GeolocationCallbackHandler(GeolocationPermissionsClassic permissions) {
        super();
        this.permissions = permissions;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // GeolocationRequestHandler builds this map and posts it through postUiMessage
                // with the same what code.
                Map values = (Map)message.obj;
                Boolean allowed = (Boolean)values.get("allowed");
                ValueCallback callback = (ValueCallback)values.get("callback");
                callback.onReceiveValue(allowed);
                break;
            }

            case 0: {
                Map values = (Map)message.obj;
                Set origins = (Set)values.get("origins");
                ValueCallback callback = (ValueCallback)values.get("callback");
                callback.onReceiveValue(origins);
                break;
            }

            default:
                break;
        }
    }
}
