/*
 * Links the seek bar to the player: dragging pauses playback and stops auto-hide, each progress
 * change while dragging seeks, and release restarts the hide timer and resumes play.
 */
package com.brironia.swfplayer.videocontrol;

import android.widget.SeekBar;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControl owner;

    SeekListener(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(owner.tracking && owner.totalFrames != 0) {
            // The product is a long because totalFrames is long; progress 250 with 200 frames
            // gives 250 * 200 / 1000 = frame 50.
            long newFrame = progress * owner.totalFrames / 1000;
            owner.seekToFrame(newFrame);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels any pending hide so the bar stays up during the drag.
        owner.handler.removeCallbacks(owner.hideTask);
        owner.tracking = true;
        owner.pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        owner.showControl();
        owner.tracking = false;
        owner.play();
    }
}
