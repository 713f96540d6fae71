/*
 * Passes the player's new video width and height, along with the player itself, to the manager's
 * listener when one is set.
 */
package com.brironia.player;

final class SizeChangedListenerAdapter implements Player.SizeChangedListener {
    final PlayerManager manager;

    SizeChangedListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onSizeChanged(Player player, int width, int height) {
        if (this.manager.playerListener != null) {
            this.manager.playerListener.onSizeChanged(player, width, height);
        }
    }
}
