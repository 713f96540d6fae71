/*
 * Hides the owner's control bar; showControl posts it on the owner's handler so it runs five
 * seconds after the bar is shown.
 */
package com.brironia.swfplayer.videocontrol;

import android.view.View;

final class HideControlTask implements Runnable {
    final VideoControl owner;

    HideControlTask(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final void run() {
        owner.controlView.setVisibility(View.GONE);
    }
}
