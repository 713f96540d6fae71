/*
 * Passes player info events to the manager's listener and returns its answer; when no listener is
 * set, it returns false.
 */
package com.brironia.player;

final class InfoListenerAdapter implements Player.InfoListener {
    final PlayerManager manager;

    InfoListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        if (this.manager.playerListener != null) {
            return this.manager.playerListener.onInfo(what, extra);
        }
        return false;
    }
}
