/*
 * Runs the native permission-store operations taken from its message queue. Codes 0 and 1 read all
 * origins, or one origin's permission, and post the result back through postUiMessage under the
 * same code, where GeolocationCallbackHandler hands it to the callback. Codes 2, 3 and 4 clear one
 * origin, allow one origin, or clear all, and send no reply.
 */
package brironia.webkit;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import brironia.util.PriorityHandler;

final class GeolocationRequestHandler extends PriorityHandler {
    final GeolocationPermissionsClassic permissions;

    GeolocationRequestHandler(GeolocationPermissionsClassic permissions) {
        super();
        this.permissions = permissions;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Here message.obj is the ValueCallback itself, unlike code 1, where obj is a map
                // holding "origin" and "callback".
                Set origins = GeolocationPermissionsClassic.nativeGetOrigins();
                ValueCallback callback = (ValueCallback)message.obj;
                Map values = new HashMap();
                values.put("callback", callback);
                values.put("origins", origins);
                permissions.postUiMessage(Message.obtain(null, 0, values));
                break;
            }
            case 1: {
                Map request = (Map)message.obj;
                String origin = (String)request.get("origin");
                ValueCallback callback = (ValueCallback)request.get("callback");
                boolean allowed = GeolocationPermissionsClassic.nativeGetAllowed(origin);
                Map values = new HashMap();
                values.put("callback", callback);
                // The boolean is autoboxed, which is why the receiving handler casts it to
                // Boolean.
                values.put("allowed", allowed);
                permissions.postUiMessage(Message.obtain(null, 1, values));
                break;
            }
            // For codes 2 and 3, message.obj is the origin string.
            case 2:
                GeolocationPermissionsClassic.nativeClear((String)message.obj);
                break;
            case 3:
                GeolocationPermissionsClassic.nativeAllow((String)message.obj);
                break;
            case 4:
                GeolocationPermissionsClassic.nativeClearAll();
                break;
            default:
                break;
        }
    }
}
