package brironia.net;

import android.net.Uri;

/**
 * A URL taken apart into scheme, host, port and path (what a request goes to).
 */
public class WebAddress {
    private final String mScheme;
    private final String mHost;
    private final int mPort;
    private final String mPath;

    public WebAddress(String address) {
        Uri uri = Uri.parse(address);
        mScheme = uri.getScheme() != null ? uri.getScheme() : "http";
        mHost = uri.getHost() != null ? uri.getHost() : "";
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equalsIgnoreCase(mScheme) ? 443 : 80;
        }
        mPort = port;
        String path = uri.getEncodedPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        if (uri.getEncodedQuery() != null) {
            path += "?" + uri.getEncodedQuery();
        }
        mPath = path;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return mScheme + "://" + mHost + ":" + mPort + mPath;
    }
}
