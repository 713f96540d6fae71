/*
 * Passes two of PlayerManager's events on to the HTML5VideoFullscreen it was built with: a
 * buffering percent is stored in owner.bufferPercent, and a ready player goes to owner.onReady.
 * Error and info events return false, and size, state, tick, data and completion events are
 * dropped.
 */
package brironia.webkit;

import com.brironia.player.Player;
import com.brironia.player.PlayerManager;

/**
 * PlayerManager's events for the full screen video: the player became ready, and how much is
 * buffered (for the controller's bar).
 */
final class FullscreenProgressListener implements PlayerManager.PlayerEventListener {
    final HTML5VideoFullscreen owner;

    FullscreenProgressListener(HTML5VideoFullscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onBuffering(int percent) {
        // Stored as given, with no clamping to 0..100.
        owner.bufferPercent = percent;
    }

    @Override
    public final void onPlayerReady(Player player) {
        owner.onReady(player);
    }

    @Override
    public final void onData(String first, String second, String third) {
    }

    @Override
    public final boolean onError(int what, int extra) {
        return false;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public final void onSizeChanged(Player player, int width, int height) {
    }

    @Override
    public final void onStateChanged(int state) {
    }

    @Override
    public final void onTick() {
    }

    @Override
    public final void onCompletion() {
    }
}
