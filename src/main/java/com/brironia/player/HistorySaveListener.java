/*
 * Forwards the player's ready callback to the manager's onPrepared, passing the ready player
 * along.
 */
package com.brironia.player;

final class HistorySaveListener implements Player.ReadyListener {
    final PlayerManager manager;

    HistorySaveListener(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onReady(Player player) {
        this.manager.onPrepared(player);
    }
}
