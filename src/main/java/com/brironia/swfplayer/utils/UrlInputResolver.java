package com.brironia.swfplayer.utils;

import android.support.annotation.NonNull;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlInputResolver {

    /**
     * Group 1 is the scheme or a user:password@ prefix, and group 2 is the rest. Only group 1 is
     * lowercased.
     */
    private static final Pattern SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
    private static final Pattern HTTP_URL_PATTERN = Pattern.compile("^http://(.*?)/?$");

    /**
     * Turns user input into a URL; input that is not a URL becomes a search
     * built from the given template, whose "%s" is replaced by the input.
     */
    @NonNull
    public static String normalizeUrl(@NonNull String source, String defaultUrl){
        // Spaces are noted before matching, because inputs with spaces that are not URLs become
        // searches.
        source = source.trim();
        boolean hasSpace = source.indexOf(' ') != -1;
        Matcher matcher = SCHEME_PATTERN.matcher(source);
        if (matcher.matches()) {
            String scheme = matcher.group(1);
            String lowerCaseScheme = scheme.toLowerCase();
            if (!lowerCaseScheme.equals(scheme)) {
                source = lowerCaseScheme + matcher.group(2);
            }
            // For inputs with a scheme, spaces are encoded only when the whole string still passes
            // the web URL pattern.
            if (hasSpace && Patterns.WEB_URL.matcher(source).matches()) {
                source = source.replace(" ", "%20"); // only replace spaces
            }
            return source;
        }
        // Host-like input without a scheme, such as example.com, gets a guessed scheme added.
        if (!hasSpace && Patterns.WEB_URL.matcher(source).matches()) {
            return URLUtil.guessUrl(source);
        }
        // All other input is placed into defaultUrl at "%s".
        return URLUtil.composeSearchUrl(source, defaultUrl, "%s");
    }
}
