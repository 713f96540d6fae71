package brironia.webkit;

import java.io.InputStream;

/**
 * A resource answered by the engine side instead of the network: MIME type, encoding and body.
 */
public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mInputStream;

    /**
     * Stored as given, with no null checks; getData returns this same stream.
     */
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mInputStream;
    }
}
