package brironia.net.load;

/**
 * A view shown while a page loads, or when its load failed (WebView.setLoadingViewInterface and
 * setLoadFaildViewInterface).
 */
public interface ILoadViewInterface {
}
