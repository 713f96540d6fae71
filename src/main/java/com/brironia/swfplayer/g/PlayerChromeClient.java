package com.brironia.swfplayer.g;

import android.view.View;

import com.brironia.swfplayer.d.PlayerCallback;

import brironia.webkit.WebChromeClient;
import brironia.webkit.WebView;

/**
 * Passes the page's title, load progress and full screen views on to the listener.
 */
public class PlayerChromeClient extends WebChromeClient {

    private PlayerCallback listener;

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
        if (listener != null) {
            listener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onFullscreenChanged(false);
        }
    }
}
