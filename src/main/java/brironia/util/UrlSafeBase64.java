package brironia.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Makes a string safe to stand as one URL path segment of the image server's protocol: URL-safe
 * Base64 of its UTF-8 bytes, without padding (no '/', '+' or '=').
 */
public final class UrlSafeBase64 {

    private UrlSafeBase64() {}

    public static String encode(String s) {
        // One line with no padding: encode("a") gives "YQ", not "YQ==".
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
