package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * The back/forward list of a WebView, from copyBackForwardList, saveState and restoreState.
 */
@KeepAll
public abstract class WebBackForwardList {

    /**
     * The index of the current item, -1 when the list is empty.
     */
    public abstract int getCurrentIndex();

    /**
     * The current item, null when the list is empty.
     */
    public abstract WebHistoryItem getCurrentItem();

    /**
     * The item at index, null when index is out of range.
     */
    public abstract WebHistoryItem getItemAtIndex(int index);
}
