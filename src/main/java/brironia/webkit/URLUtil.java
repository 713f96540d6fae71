package brironia.webkit;

/**
 * URL helpers the engine side uses.
 */
public final class URLUtil {

    private URLUtil() {}

    /** True for http: and https: URLs. */
    public static boolean isNetworkUrl(String url) {
        // Null or empty gives false; only the scheme prefix is checked.
        return android.webkit.URLUtil.isNetworkUrl(url);
    }
}
