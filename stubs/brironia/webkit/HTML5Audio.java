package brironia.webkit;

import android.media.MediaPlayer;
import android.os.HandlerThread;

import java.io.IOException;

/**
 * Stand-in for the native engine's brironia.webkit.HTML5Audio (an HTML5 audio element): plays
 * its URL with a platform MediaPlayer, on its own audio thread.
 */
class HTML5Audio {
    String url;
    float volume = 1f;
    HandlerThread audioThread;
    HTML5AudioHandler handler;
    int bufferedPercent;
    private MediaPlayer player;

    HTML5Audio() {
        audioThread = new HandlerThread("HTML5Audio");
        audioThread.start();
        handler = new HTML5AudioHandler(this, audioThread.getLooper());
    }

    void setDataSource(String url) {
        this.url = url;
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            player = null;
        }
    }

    void play() {
        if (player != null) player.start();
    }

    void pause() {
        if (player != null) player.pause();
    }

    void onBufferingUpdate(int percent) {
        bufferedPercent = percent;
    }

    void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    void teardown() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    void releaseThread() {
        audioThread = null;
    }

    void releaseHandler() {
        handler = null;
    }
}
