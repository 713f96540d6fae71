/*
 * Forwards the engine's page-finished event to an optional PlayerCallback and drops the URL; with
 * no listener set it does nothing.
 */
package com.brironia.swfplayer.g;

import com.brironia.swfplayer.d.PlayerCallback;

import brironia.webkit.WebView;
import brironia.webkit.WebViewClient;

/**
 * Tells the listener when a page has finished loading.
 */
public class PlayerWebViewClient extends WebViewClient {

    private PlayerCallback listener;

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished();
        }
    }
}
