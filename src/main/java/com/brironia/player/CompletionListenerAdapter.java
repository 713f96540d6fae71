package com.brironia.player;

/**
 * Despite its name, this relays the prepared event, not completion.
 */
final class CompletionListenerAdapter implements Player.PreparedListener {
    final PlayerManager manager;

    CompletionListenerAdapter(PlayerManager playerManager) {
        this.manager = playerManager;
    }

    @Override
    public final void onPrepared() {
        if (this.manager.playerListener != null) {
            this.manager.playerListener.onPrepared();
        }
    }
}
