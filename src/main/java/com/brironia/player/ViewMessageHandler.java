/*
 * Runs the player view's timed UI work by message code, reading and writing the view's fields
 * directly. Code 6 is a self-reposting tick that fakes a loading percentage while a loading view
 * is visible. Code 7 marks the load as failed and posts code 8, which quits three seconds later.
 * Codes 11 to 13 each show one gesture tip and post 14 to 16 to hide it again. Code 10 hides all
 * tips at once, 2 calls hideControlsWhilePlaying, and 9 hides the network view's gesture samples.
 * Follow-up messages go through the view's uiHandler.
 */
package com.brironia.player;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Random;

final class ViewMessageHandler extends Handler {
    final VideoPlayerView playerView;

    ViewMessageHandler(VideoPlayerView videoPlayerView) {
        this.playerView = videoPlayerView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                VideoPlayerView.hideControlsWhilePlaying(this.playerView);
                return;
            case 6:
                // loadingSeconds counts code 6 ticks, and totalLoadTime must be non-zero or the
                // division throws ArithmeticException.
                this.playerView.loadingSeconds++;
                // Fake loading percentage with up to 4 points of jitter; for example, with
                // loadingSeconds 3, totalLoadTime 10 and jitter 2, it gives 32.
                int percent = (this.playerView.loadingSeconds * 100) / this.playerView.totalLoadTime + new Random().nextInt(5);
                // A computed 103 becomes 95 and a computed 0 or below becomes 1, so this tick
                // never shows the load as complete.
                if (percent >= 100) {
                    percent = 95;
                } else if (percent <= 0) {
                    percent = 1;
                }
                // The percentage never moves backward: if the jitter gives 31 after 33 was shown,
                // 33 is kept, and this handler never raises loadingPercent above 95.
                if (percent < this.playerView.loadingPercent) {
                    percent = this.playerView.loadingPercent;
                }
                this.playerView.loadingPercent = percent;
                // The tick chain stops once neither loading view is shown.
                if ((this.playerView.networkView != null && this.playerView.networkView.getVisibility() == View.VISIBLE) || (this.playerView.loadingInfoText != null && this.playerView.loadingInfoText.getVisibility() == View.VISIBLE)) {
                    if (this.playerView.networkView != null) {
                        this.playerView.networkView.updateProgress(percent);
                    }
                    // netSpeedText is used whenever loadingInfoText is set, so the two must be
                    // non-null together.
                    if (this.playerView.loadingInfoText != null) {
                        this.playerView.loadingInfoText.setText(percent + "%");
                        this.playerView.netSpeedText.setText(this.playerView.getDownLoadSpeed() + "KB/S");
                    }
                    // slow down the simulated progress once it is near the end
                    int delay;
                    // Integer division makes the delay rise in steps: percent 80 waits 2000 ms, 90
                    // waits 7000 ms and 95 waits 9000 ms, while 79 still waits 1000 ms like the
                    // base case.
                    if (percent > 78) {
                        delay = ((percent - 76) / 2) * 1000;
                    } else {
                        delay = 1000;
                    }
                    this.playerView.uiHandler.sendEmptyMessageDelayed(6, delay);
                    return;
                }
                return;
            case 7:
                if (this.playerView.trackListener != null && this.playerView.pageUrl != null) {
                    this.playerView.trackListener.onTrack("dolphin_player", "play", "failed_error_page_load", 1);
                }
                // Unlike code 6, this case uses networkView without a null check; the failure
                // screen stays up for 3000 ms before code 8 calls onQuit.
                this.playerView.loadFailed = true;
                this.playerView.networkView.showLoadFailed();
                this.playerView.uiHandler.sendEmptyMessageDelayed(8, 3000L);
                return;
            case 8:
                this.playerView.onQuit();
                return;
            case 9:
                this.playerView.networkView.hideGestureSamples();
                return;
            case 10:
                // Both calls go through the class, so the dismissal and the enabled flag apply to
                // every VideoPlayerView, not only this one.
                VideoPlayerView.markTipsDismissed();
                VideoPlayerView.gestureTipsEnabled = true;
                // All three gesture tips are hidden at once.
                this.playerView.voiceSampleView.setVisibility(View.GONE);
                this.playerView.brightnessSampleView.setVisibility(View.GONE);
                this.playerView.progressSampleView.setVisibility(View.GONE);
                return;
            case 11:
                // Each show case stores its icon's animation in the shared loadingAnimation field,
                // so that field holds the most recently shown tip's animation; the icon's
                // background must be an AnimationDrawable or the cast throws ClassCastException.
                this.playerView.voiceSampleView.setVisibility(View.VISIBLE);
                this.playerView.voiceSampleIcon.setVisibility(View.VISIBLE);
                this.playerView.loadingAnimation = (AnimationDrawable) this.playerView.voiceSampleIcon.getBackground();
                if (!this.playerView.loadingAnimation.isRunning()) {
                    this.playerView.loadingAnimation.start();
                }
                // Each show posts its own hide: 11 pairs with 14, 12 with 15 and 13 with 16, each
                // after 3000 ms.
                this.playerView.uiHandler.sendEmptyMessageDelayed(14, 3000L);
                return;
            case 12:
                this.playerView.brightnessSampleView.setVisibility(View.VISIBLE);
                this.playerView.brightnessSampleIcon.setVisibility(View.VISIBLE);
                this.playerView.loadingAnimation = (AnimationDrawable) this.playerView.brightnessSampleIcon.getBackground();
                if (!this.playerView.loadingAnimation.isRunning()) {
                    this.playerView.loadingAnimation.start();
                }
                this.playerView.uiHandler.sendEmptyMessageDelayed(15, 3000L);
                return;
            case 13:
                this.playerView.progressSampleView.setVisibility(View.VISIBLE);
                this.playerView.progressSampleIcon.setVisibility(View.VISIBLE);
                this.playerView.loadingAnimation = (AnimationDrawable) this.playerView.progressSampleIcon.getBackground();
                if (!this.playerView.loadingAnimation.isRunning()) {
                    this.playerView.loadingAnimation.start();
                }
                this.playerView.uiHandler.sendEmptyMessageDelayed(16, 3000L);
                return;
            case 14:
                this.playerView.voiceSampleIcon.clearAnimation();
                this.playerView.voiceSampleView.setVisibility(View.GONE);
                this.playerView.voiceSampleIcon.setVisibility(View.GONE);
                return;
            case 15:
                this.playerView.brightnessSampleIcon.clearAnimation();
                this.playerView.brightnessSampleView.setVisibility(View.GONE);
                this.playerView.brightnessSampleIcon.setVisibility(View.GONE);
                return;
            case 16:
                this.playerView.progressSampleIcon.clearAnimation();
                this.playerView.progressSampleView.setVisibility(View.GONE);
                this.playerView.progressSampleIcon.setVisibility(View.GONE);
                return;
            // Unknown message codes are ignored.
            default:
                return;
        }
    }
}
