package brironia.webkit;

/**
 * Stand-in for the native engine's WebBackForwardListClassic and WebHistoryItemClassic: a copy of
 * the child android.webkit.WebView's back/forward list. There is no native item, so each item's
 * bridge is 0.
 */
class WebBackForwardListClassic extends WebBackForwardList {

    private final android.webkit.WebBackForwardList mList;

    /**
     * list may be null (the platform gives null when a state could not be saved or restored); the
     * copy is then empty.
     */
    WebBackForwardListClassic(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    @Override
    public synchronized int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    @Override
    public synchronized WebHistoryItem getCurrentItem() {
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public synchronized WebHistoryItem getItemAtIndex(int index) {
        if (mList == null || index < 0 || index >= mList.getSize()) {
            return null;
        }
        return new Item(mList.getItemAtIndex(index));
    }

    static final class Item extends WebHistoryItem {
        private final android.webkit.WebHistoryItem mItem;

        Item(android.webkit.WebHistoryItem item) {
            mItem = item;
        }

        @Override
        public String getUrl() {
            return mItem.getUrl();
        }

        @Override
        public int getNativeBridge() {
            return 0;
        }
    }
}
