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
        // Both messages carry a Tracker.CountedEvent in obj. Any other code is ignored without
        // error.
        switch (msg.what) {
            case Tracker.MSG_TRACK: {
                Tracker.CountedEvent event = (Tracker.CountedEvent) msg.obj;
                Tracker.track(event.category, event.action, event.label, event.value,
                        event.forceTrack);
                break;
            }
            case Tracker.MSG_SUMMARIZIE_EVENT: {
                Tracker.summarizeEvent((Tracker.CountedEvent) msg.obj);
                break;
            }
        }
    }
}
