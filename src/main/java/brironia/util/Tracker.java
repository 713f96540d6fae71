package brironia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import brironia.webkit.annotation.CalledByJNI;
import brironia.webkit.annotation.KeepAll;

/**
 * {@link Tracker} is used for tracker entry.
 * </p><p>
 * According to our tracker design, all tracking events , have three parameters(category, action, label),
 * and are all literal strings.
 * for example,
 * </p><pre>
 * Tracker.track("Memory","Watch","Avaliable", 1024);
 * </pre><br>
 */
@CalledByJNI
@KeepAll
public final class Tracker {

    private Tracker() {}
    
    public static final class CountedEvent {
        final String category;
        final String action;
        final String label;
        int value;
        final String key;
        final boolean forceTrack;
        
        static String buildKey(String category, String action, String label) {
            // The key is just "category||action||label". A null part becomes "null", and a part
            // that itself contains "||" can collide with a different triple.
            return String.format("%s||%s||%s", category, action, label);
        }
        
        CountedEvent(String category, String action, String label, int value, boolean forceTrack) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
            this.key = buildKey(category, action, label);
            this.forceTrack = forceTrack;
        }
        
        CountedEvent(String category, String action, String label, boolean forceTrack) {
            this(category, action, label, 1, forceTrack);
        }
        
        public final String toString() {
            return String.format("(%s,%s,%s,%d)", category, action, label, value);
        }
        
        /**
         * Equality and hashing use only the key, so value and forceTrack are ignored. Two events
         * with the same triple but different counts are equal.
         */
        public final int hashCode() {
            return key.hashCode();
        }
        
        public final boolean equals(Object o) {
            boolean res = false;
            if (o == null || !(o instanceof CountedEvent)) {
                res = false;
            } else {
                CountedEvent evt = (CountedEvent) o;
                res = key.equals(evt.key);
            }
            return res;
        }
    }
    
    @KeepAll
    public abstract static class Delegate {
        public abstract void track(String category, String action, String label, int value);
        public abstract void forceTrack(String category, String action, String label, int value);
    }
    
    /**
     * Reads copy this field into a local first, so a concurrent setTrackerDelegate(null) cannot
     * cause a null dereference between the check and the call. The field is not volatile, though,
     * so another thread may keep seeing the old delegate for a while.
     */
    private static Delegate sDelegate = null;

    public static final void setTrackerDelegate(Delegate delegate) {
        sDelegate = delegate;
    }

    // An counted event will be summarized after it reach a certain waiting time
    private static final long SUMMARIZE_EVENT_DELAY = 3 * 60 * 1000; // 3 minutes

    static final int MSG_SUMMARIZIE_EVENT = 0x200;
    static final int MSG_TRACK = 0x201;

    // Keep a static handler instance
    private static Handler sTrackerHandler = new TrackerHandler(Looper.getMainLooper());

    /**
     * Holds at most one pending event per key. The first count or sum for a key schedules the
     * single delayed summary; later calls only add to its value until that summary fires.
     */
    private static HashMap<String, CountedEvent> sCounters = new HashMap<String, CountedEvent>();


    /**
     * Removes a counted event from the counters and tracks its summarized value.
     * @param evt
     */
    static void summarizeEvent(CountedEvent evt) {
        // The event is removed before it is reported, so a count arriving right after the removal
        // starts a new entry and a new 3-minute window instead of being lost in the one already
        // sent.
        synchronized (sCounters) {
            sCounters.remove(evt.key);
        }

        // Runs outside the lock, so a slow delegate never blocks counting threads.
        track(evt.category, evt.action, evt.label, evt.value, evt.forceTrack);
    }

    /**
     * Synchronous call for tracker
     * Track action through the delegate.
     * @param category Category of this action
     * @param action action tag
     * @param label label str
     * @param value label's count
     * @param forceTrack if true, ignore sample frequency and track action immediately
     */
    @CalledByJNI
    public static void track(String category, String action, String label, int value, boolean forceTrack) {
        Delegate delegate = sDelegate;
        if (delegate != null) {
            if (forceTrack) {
                delegate.forceTrack(category, action, label, value);
            } else {
                delegate.track(category, action, label, value);
            }
        }
    }

    @Deprecated
    @CalledByJNI
    public static void track(String category, String action, String label, int value) {
        Delegate delegate = sDelegate;
        if (delegate != null) {
            delegate.track(category, action, label, value);
        }
    }

    @Deprecated
    @CalledByJNI
    public static void forceTrack(String category, String action, String label, int value) {
        Delegate delegate = sDelegate;
        if (delegate != null) {
            delegate.forceTrack(category, action, label, value);
        }
    }

    /**
     * Asynchronous call for tracker
     * Track into count buffer and set a alarm later to flush them to the delegate
     * @param category Category of this action
     * @param action action tag
     * @param label Label str
     * @param forceTrack if true, ignore sample frequency and track action immediately
     */
    @CalledByJNI
    public static void count(String category, String action, String label, boolean forceTrack) {
        String key = CountedEvent.buildKey(category, action, label);
        synchronized (sCounters) {
            if (sCounters.containsKey(key)) {
                CountedEvent evt = sCounters.get(key);
                evt.value += 1;
            } else {
                // forceTrack is fixed by the first call for a key. Later calls with a different
                // flag only change the value.
                CountedEvent evt = new CountedEvent(category, action, label, forceTrack);
                sCounters.put(key, evt);
                Message msg = sTrackerHandler.obtainMessage(MSG_SUMMARIZIE_EVENT, evt);
                // The delay is 3*60*1000 = 180000 ms. TrackerHandler runs on the main looper, so
                // the summary is delivered there.
                sTrackerHandler.sendMessageDelayed(msg, SUMMARIZE_EVENT_DELAY);
            }
        }
    }

    /**
     * Asynchronous call for tracker
     * Track into count buffer and set a alarm later to flush them to the delegate
     * @param category Category of this action
     * @param action action tag
     * @param label Label str
     * @param delta count value
     * @param forceTrack if true, ignore sample frequency and track action immediately
     */
    @CalledByJNI
    public static void sum(String category, String action, String label, int delta, boolean forceTrack) {
        String key = CountedEvent.buildKey(category, action, label);
        synchronized(sCounters) {
            if (sCounters.containsKey(key)) {
                CountedEvent evt = sCounters.get(key);
                // No overflow check: the sum wraps if it passes Integer.MAX_VALUE.
                evt.value += delta;
            } else {
                CountedEvent evt = new CountedEvent(category, action, label, delta, forceTrack);
                sCounters.put(key, evt);
                Message msg = sTrackerHandler.obtainMessage(MSG_SUMMARIZIE_EVENT, evt);
                sTrackerHandler.sendMessageDelayed(msg, SUMMARIZE_EVENT_DELAY);
            }
        }
    }
    
    /**
     * May be called from any thread.
     * @param category
     * @param action
     * @param label
     * @param value
     * @param forceTrack
     */
    @CalledByJNI
    public static void trackAsync(String category, String action, String label, int value, boolean forceTrack) {
        // Always non-null as initialized. The event goes through the main looper, so the delegate
        // call happens on the main thread and not on the calling thread.
        if (sTrackerHandler!= null) {
            CountedEvent event = new CountedEvent(category, action, label, value, forceTrack);
            Message msg = sTrackerHandler.obtainMessage(MSG_TRACK);
            msg.obj = event;
            sTrackerHandler.sendMessage(msg);
        }
    }


    public static final String LABEL_AVAIL = "avail";
    public static final String LABEL_PSS = "pss";
    public static final String LABEL_THRESHOLD = "threshold";

    public static final String LABEL_FAIL = "fail";

    public static final String CATEGORY_MEMORY = "memory";
    public static final String CATEGORY_PNR = "pnr_error"; // for plugin not response error rate
    public static final String CATEGORY_WEB = "web"; // for web related operation
    public static final String CATEGORY_FLASH= "flash"; // for flash related operation

    public static final String ACTION_ONEPKG = "dolphin_engine_pnr";
    public static final String ACTION_JETPACK = "jetpack_pnr";

    public static final String ACTION_FPS = "fps";
    public static final String ACTION_FPS_URL = "fps_url";

    public static final String ACTION_TOUCH = "touch";
    public static final String ACTION_TOUCH_URL = "touch_url";

    public static final String ACTION_BACKFORWARD = "backforward";
    public static final String ACTION_BACKFORWARD_URL = "backforward_url";

    public static final String CATEGORY_LOAD = "load";

    public static final String ACTION_FIRST_LAYOUT = "first_layout";
    public static final String ACTION_LOAD_LONG_TIME = "load_long_time";
    public static final String ACTION_HTTP_CONNECT_ERROR = "http_connect_error";
    public static final String ACTION_NOT_RESPONSE = "not_response";

    public static final String ACTION_OPPS_PAGE_SHOW = "opps_page_show";
    public static final String ACTION_ZOOM_ON_MOBILE = "zoom_on_mobileweb";


}
