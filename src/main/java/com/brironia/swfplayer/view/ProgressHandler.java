/*
 * Animates HorizontalProgressBar on the given looper by changing its drawProgress and invalidating
 * it. Message 1000 steps drawProgress toward the real progress. Message 1001 creeps it forward on
 * its own until 9000. Each 1000 step cancels and reschedules the pending 1001, so creeping resumes
 * only 100 ms after catching up ends.
 */
package com.brironia.swfplayer.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    final HorizontalProgressBar progressBar;

    ProgressHandler(HorizontalProgressBar progressBar, Looper looper) {
        super(looper);
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Catch up quickly with the real progress
                if (this.progressBar.drawProgress < this.progressBar.progress) {
                    // Steps of 80 every 25 ms; the last step can overshoot, e.g. from 960 with
                    // progress 1000 it lands on 1040.
                    this.progressBar.drawProgress += 80;
                    removeMessages(1001);
                    sendEmptyMessageDelayed(1001, 100);
                    sendEmptyMessageDelayed(1000, 25);
                    this.progressBar.invalidate();
                    return;
                }
                return;
            case 1001:
                // Creep forward on its own, slowing down as it advances
                if (this.progressBar.drawProgress < 9000) {
                    // Step is shimmerStep×8 up to 3000, ×4 above 3000, ×2 above 6000 and ×1 above
                    // 7000; at 6500, for example, a step adds 2×shimmerStep.
                    double addProgress = this.progressBar.shimmerStep * 8;
                    if (this.progressBar.drawProgress > 7000) {
                        addProgress = this.progressBar.shimmerStep;
                    } else if (this.progressBar.drawProgress > 6000) {
                        addProgress = this.progressBar.shimmerStep * 2;
                    } else if (this.progressBar.drawProgress > 3000) {
                        addProgress = this.progressBar.shimmerStep * 4;
                    }
                    sendEmptyMessageDelayed(1001, 60);
                    this.progressBar.drawProgress = (int) (addProgress + this.progressBar.drawProgress);
                    this.progressBar.invalidate();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
