package brironia.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Makes a string safe to stand as one URL path segment of the image server's protocol: URL-safe
 * Base64 of its UTF-8 bytes, without padding (no '/', '+' or '=').
 */
public final class a_2 {

    private a_2() {}

    public static String a(String s) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
