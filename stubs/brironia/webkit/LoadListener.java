package brironia.webkit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native engine's brironia.webkit.LoadListener (a resource load): response
 * headers handed to it are kept per request id in place of the native side.
 */
class LoadListener {
    final Map<Integer, Map<String, String>> headers = new LinkedHashMap<Integer, Map<String, String>>();

    synchronized void nativeSetResponseHeader(int requestId, String name, String value) {
        Map<String, String> requestHeaders = headers.get(requestId);
        if (requestHeaders == null) {
            requestHeaders = new LinkedHashMap<String, String>();
            headers.put(requestId, requestHeaders);
        }
        requestHeaders.put(name, value);
    }
}
