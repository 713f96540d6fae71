package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * Told when the page wants a file downloaded rather than shown.
 */
@KeepAll
public interface DownloadListener {
    /**
     * Its name is kept, since native code or reflection may call it.
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
