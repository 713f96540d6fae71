package brironia.webkit;

import android.os.Message;
import android.view.View;

import brironia.webkit.annotation.KeepAll;

/**
 * Told by the WebViewProvider about the page's progress and title and about full screen views.
 * The defaults do nothing.
 */
@KeepAll
public class WebChromeClient {

    /**
     * Given to onShowCustomView; the host calls onCustomViewHidden once it has taken the view down.
     */
    @KeepAll
    public interface CustomViewCallback {
        /**
         * The host must call this once the view is down; for a full screen video it removes the
         * surface and ends full screen, and later calls do nothing.
         */
        void onCustomViewHidden();

        /**
         * Pause and resume act on what the shown view plays.
         */
        void onPauseCustomView();

        void onResumeCustomView();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * The page wants view shown full screen.
     */
    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    /**
     * As above, with the screen orientation the view asks for.
     */
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    }

    /**
     * The full screen view is to go.
     */
    public void onHideCustomView() {
    }

    /**
     * A view shown while a full screen video loads; null shows none.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * The user picked auto-fill before setting it up; the host replies with msg once it is set up.
     */
    public void setupAutoFill(Message msg) {
    }
}
