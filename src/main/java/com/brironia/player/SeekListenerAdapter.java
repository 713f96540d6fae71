/*
 * Forwards the player's progress value to the manager listener's onBuffering, doing nothing if no
 * listener is set.
 */
package com.brironia.player;

final class SeekListenerAdapter implements Player.ProgressListener {
    final PlayerManager manager;

    SeekListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onProgress(int progress) {
        if (this.manager.playerListener != null) {
            this.manager.playerListener.onBuffering(progress);
        }
    }
}
