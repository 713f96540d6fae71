/*
 * Sets the play button icon from the owner's playing flag, showing pause while playing and play
 * otherwise; onPlayingChanged posts it so the icon changes on the handler's thread.
 */
package com.brironia.swfplayer.videocontrol;

import com.brironia.swfplayer.R;

final class PlayButtonUpdater implements Runnable {
    final VideoControl owner;

    PlayButtonUpdater(VideoControl vc) {
        owner = vc;
    }

    @Override
    public final void run() {
        if(owner.playing) {
        	owner.playButton.setImageResource(R.drawable.dpl_btn_pause);
        }
        else
        {
        	owner.playButton.setImageResource(R.drawable.dpl_btn_play);
        }
    }
}
