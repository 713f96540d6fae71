/*
 * Handles a player error by resetting the manager first, then letting the manager's listener
 * choose the return value; with no listener set it returns false.
 */
package com.brironia.player;

final class ErrorListenerAdapter implements Player.ErrorListener {
    final PlayerManager manager;

    ErrorListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final boolean onError(int what, int extra) {
        this.manager.reset();
        if (this.manager.playerListener != null) {
            return this.manager.playerListener.onError(what, extra);
        }
        return false;
    }
}
