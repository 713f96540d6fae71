/*
 * Forwards the engine's title and progress callbacks to an optional PlayerCallback and manages one
 * full-screen custom view. Showing it saves the current requested orientation, adds the view over
 * the activity's content and reports fullscreen on. Hiding it removes the view, restores the
 * orientation, calls the engine's callback once and reports fullscreen off. Every listener call is
 * skipped while no listener is set.
 */
package com.brironia.swfplayer.g;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brironia.swfplayer.d.PlayerCallback;

import brironia.webkit.WebChromeClient;
import brironia.webkit.WebView;

/**
 * Passes the page's title and load progress on to the listener, and shows the full screen views
 * that the engine hands over on top of the activity until they are hidden.
 */
public class PlayerChromeClient extends WebChromeClient {

    private final Activity activity;
    /**
     * Optional; set after construction and may stay null.
     */
    private PlayerCallback listener;
    /** The full screen view shown now and what ends it, null when none is. */
    private View customView;
    private CustomViewCallback customViewCallback;
    /**
     * The orientation in force before the custom view was shown; it is put back when the view is
     * hidden.
     */
    private int savedOrientation;

    public PlayerChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listener != null) {
            listener.onTitleChanged(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Saved before the three-argument overload can change the orientation, so hiding can
        // restore the earlier value.
        savedOrientation = activity.getRequestedOrientation();
        // addContentView places the view in the content frame above the page; onHideCustomView
        // later removes it from there.
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
        // Applied only after onShowCustomView has saved the old orientation, so the saved value is
        // the one from before.
        activity.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onHideCustomView() {
        // With no view shown there is nothing to remove, but the listener is still told that
        // fullscreen has ended.
        if (customView != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(customView);
            customView = null;
            activity.setRequestedOrientation(savedOrientation);
            // Both fields are cleared before the callback runs, so a hide triggered from inside it
            // skips this block.
            CustomViewCallback callback = customViewCallback;
            customViewCallback = null;
            callback.onCustomViewHidden();
        }
        if (listener != null) {
            listener.onFullscreenChanged(false);
        }
    }
}
