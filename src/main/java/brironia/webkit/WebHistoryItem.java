package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * One item of a WebBackForwardList.
 */
@KeepAll
public abstract class WebHistoryItem {

    public abstract String getUrl();

    /**
     * The engine's native item, 0 when there is none.
     */
    public abstract int getNativeBridge();
}
