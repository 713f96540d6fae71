package brironia.util;

/**
 * Tells whether a string can be a DNS host name worth resolving.
 */
public final class HostNameChecker {

    private HostNameChecker() {}

    /**
     * Labels of letters, digits and '-' (not at either end), 1..63 characters each, separated by
     * dots, 253 characters at most.
     */
    public static boolean isValidHostName(String host) {
        if (host == null || host.length() == 0 || host.length() > 253) {
            return false;
        }
        // The -1 limit keeps empty labels, so "a.b." and "a..b" fail on an empty label.
        for (String label : host.split("\\.", -1)) {
            if (label.length() == 0 || label.length() > 63
                    || label.charAt(0) == '-' || label.charAt(label.length() - 1) == '-') {
                return false;
            }
            for (int i = 0; i < label.length(); i++) {
                char c = label.charAt(i);
                // ASCII only: underscores and Unicode host names fail.
                if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-')) {
                    return false;
                }
            }
        }
        return true;
    }
}
