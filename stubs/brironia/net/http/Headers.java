package brironia.net.http;

/**
 * Stand-in for the engine's brironia.net.http.Headers (response headers of the native network
 * stack): only the callback through which each header is handed on.
 */
public final class Headers {
    public interface HeaderCallback {
        void header(String name, String value);
    }

    private Headers() {
    }
}
