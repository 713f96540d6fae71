/*
 * Runs queued audio commands on the given looper. Each message's obj is the HTML5Audio to act on,
 * and codes 101 to 106 map to play, buffering update (percent in arg1), pause, loading the stored
 * url, teardown, and applying the stored volume. A null target skips the action.
 */
package brironia.webkit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//the handler for the internal HTML5Audio
final class HTML5AudioHandler extends Handler {
    final HTML5Audio audio;

    HTML5AudioHandler(HTML5Audio owner, Looper looper) {
        super(looper);
        audio = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        HTML5Audio target;
        switch (message.what) {
        case 101:
            target = (HTML5Audio) message.obj;
            if (target != null) {
                target.play();
            }
            break;
        case 102:
            target = (HTML5Audio) message.obj;
            if (target != null) {
                target.onBufferingUpdate(message.arg1);
            }
            break;
        case 103:
            target = (HTML5Audio) message.obj;
            if (target != null) {
                target.pause();
            }
            break;
        case 104:
            target = (HTML5Audio) message.obj;
            // Without a stored url there is nothing to load, so the message is dropped.
            if (target != null && target.url != null) {
                target.setDataSource(target.url);
            }
            break;
        case 105:
            target = (HTML5Audio) message.obj;
            if (target != null) {
                target.teardown();
            }
            // After teardown, the owner's audio thread is quit and its thread and handler
            // references are released, even when obj is null, so this handler's looper stops.
            audio.audioThread.quit();
            audio.releaseThread();
            audio.releaseHandler();
            break;
        case 106:
            target = (HTML5Audio) message.obj;
            if (target != null) {
                target.setVolume(target.volume);
            }
            break;
        default:
            break;
        }
    }
}
