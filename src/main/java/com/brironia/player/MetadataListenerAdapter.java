/*
 * Forwards the player's three-string data event unchanged to the manager's listener, and drops it
 * when no listener is set.
 */
package com.brironia.player;

final class MetadataListenerAdapter implements Player.DataListener {
    final PlayerManager manager;

    MetadataListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onData(String first, String second, String third) {
        if (this.manager.playerListener != null) {
            this.manager.playerListener.onData(first, second, third);
        }
    }
}
