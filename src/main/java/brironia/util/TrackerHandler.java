package brironia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Dedicated handler for receiving track events.
 */
final class TrackerHandler extends Handler {

    TrackerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message codes 513 and 512 both carry a Tracker.CountedEvent in obj. Any other code is
        // ignored without error.
        switch (msg.what) {
            case 513: {
                Tracker.CountedEvent event = (Tracker.CountedEvent) msg.obj;
                Tracker.track(event.category, event.action, event.label, event.value,
                        event.forceTrack);
                break;
            }
            case 512: {
                Tracker.summarizeEvent((Tracker.CountedEvent) msg.obj);
                break;
            }
        }
    }
}
