package brironia.webkit;

import com.brironia.player.Player;

/**
 * The video's size became known: the surface takes it, and onMeasure keeps its aspect ratio.
 */
final class FullscreenSizeChangedListener implements Player.SizeChangedListener {
    final HTML5VideoFullscreen owner;

    FullscreenSizeChangedListener(HTML5VideoFullscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onSizeChanged(Player player, int width, int height) {
        owner.videoWidth = width;
        owner.videoHeight = height;
        // The buffer takes the video's size and the surface scales it; onMeasure uses the stored
        // width and height for the ratio.
        owner.surfaceView.getHolder().setFixedSize(width, height);
    }
}
