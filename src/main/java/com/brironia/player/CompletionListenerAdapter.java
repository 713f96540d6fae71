package com.brironia.player;

/**
 * Player.PreparedListener is the player's completion callback, so this relays completion.
 */
final class CompletionListenerAdapter implements Player.PreparedListener {
    final PlayerManager manager;

    CompletionListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onPrepared() {
        if (this.manager.playerListener != null) {
            this.manager.playerListener.onCompletion();
        }
    }
}
