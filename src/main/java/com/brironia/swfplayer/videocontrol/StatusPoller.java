/*
 * Polls the page for playback state by loading script URLs, then reschedules itself one second
 * later; the chain stops once webView is null at run time.
 */
package com.brironia.swfplayer.videocontrol;

final class StatusPoller implements Runnable {
    final VideoControl owner;

    StatusPoller(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final void run() {
        if(owner.webView != null) {
            owner.webView.loadUrl("javascript:IsPlaying();");
            owner.webView.loadUrl("javascript:CurrentFrame();");
            // Total frames is asked for only until a non-zero value has arrived, and load progress
            // only until it reaches 100.
            if(owner.totalFrames == 0) {
                owner.webView.loadUrl("javascript:TotalFrames();");
            }
            if(owner.percentLoaded != 100) {
                owner.webView.loadUrl("javascript:PercentLoaded();");
            }
            // poll the player state again in one second
            owner.handler.postDelayed(owner.statusPoller, 1000);
        }
    }
}
