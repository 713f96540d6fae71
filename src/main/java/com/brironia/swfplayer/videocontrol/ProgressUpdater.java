/*
 * Refreshes the frame counter text and moves the seek bar to match the current frame;
 * onCurrentFrame posts it on the handler after each frame report.
 */
package com.brironia.swfplayer.videocontrol;

import com.brironia.swfplayer.R;

final class ProgressUpdater implements Runnable {
    final VideoControl owner;

    ProgressUpdater(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final void run() {
    	String frame = owner.context.getResources().getString(R.string.frame);
        owner.frameDuration.setText(frame + ": " + owner.currentFrame + " / " + owner.totalFrames);
        // The bar is left alone while the user drags it, and a zero total would divide by zero; on
        // the 0–1000 scale, frame 50 of 200 gives 50 * 1000 / 200 = 250.
        if(!owner.tracking && owner.totalFrames != 0 && owner.currentFrame >= 0) {
            owner.progressBar.setProgress((int)(owner.currentFrame * 1000 / owner.totalFrames));
        }
    }
}
