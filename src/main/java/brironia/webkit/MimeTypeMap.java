package brironia.webkit;

import java.net.URLConnection;

/**
 * File extensions of URLs and the MIME types they stand for.
 */
public final class MimeTypeMap {
    private static final MimeTypeMap sInstance = new MimeTypeMap();

    private MimeTypeMap() {}

    /** The file extension of a URL ("" when it has none). */
    public static String getFileExtensionFromUrl(String url) {
        return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /** The single instance. */
    public static MimeTypeMap getSingleton() {
        return sInstance;
    }

    /** The MIME type of a file extension, or null when it is unknown. */
    public String getMimeTypeFromExtension(String ext) {
        if (ext == null || ext.length() == 0) {
            return null;
        }
        // Lower-cased so "PNG" matches "png"; the name "x." + ext lets the JDK's file name map
        // look it up, e.g. "png" gives "image/png".
        return URLConnection.guessContentTypeFromName("x." + ext.toLowerCase());
    }
}
