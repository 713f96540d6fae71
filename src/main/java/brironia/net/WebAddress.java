package brironia.net;

import android.net.Uri;

/**
 * A URL a request goes to; only its host is read.
 */
public class WebAddress {
    private final String mHost;

    public WebAddress(String address) {
        String host = Uri.parse(address).getHost();
        // A URL with no host gives "", so getHost never returns null.
        mHost = host != null ? host : "";
    }

    public String getHost() {
        return mHost;
    }
}
