/*
 * Runs after a seek finishes: it clears the manager's seek-pending mark, carries out the action
 * held in pendingAction, reattaches the surface recorded by pendingSurfaceKind, then resets the
 * manager's state.
 */
package com.brironia.player;

import android.util.Log;

final class SeekCompleteListener implements Player.ActionListener {
    final PlayerManager manager;

    SeekCompleteListener(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void run() {
        PlayerManager.clearSeekPending(this.manager);
        try {
            // Only codes 3 and 5 do anything; any other pending action is skipped.
            switch (this.manager.pendingAction) {
                case 3:
                    this.manager.start();
                    break;
                case 5:
                    PlayerManager.markPlaying(this.manager);
                    this.manager.pause();
                    break;
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from start or pause is only logged, so the surface step
            // below still runs.
            Log.e("player", "onSeekComplete  IllegalArgumentException");
        }
        // Kind 1 reattaches the stored SurfaceTexture and kind 2 the SurfaceHolder; any other kind
        // reattaches nothing.
        switch (this.manager.pendingSurfaceKind) {
            case 1:
                this.manager.setSurfaceTexture(this.manager.surfaceTexture);
                break;
            case 2:
                this.manager.setDisplay(this.manager.surfaceHolder);
                break;
        }
        this.manager.resetState();
    }
}
