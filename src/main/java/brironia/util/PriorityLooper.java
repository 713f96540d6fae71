/*
 * Runs prioritized events on an Android Looper thread. prepare creates the thread's Looper,
 * registers one PriorityLooper per thread in a thread-local, and builds a WakeUpHandler that binds
 * to the current Looper, so prepare must run on the target thread before loop. scheduleAt keeps
 * one pending wake-up message at the earliest requested time. When that message fires, the handler
 * drains due events from queue and then reschedules for the queue's next due time.
 */
package brironia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class PriorityLooper {
    static final ThreadLocal<PriorityLooper> threadLooper = new ThreadLocal<PriorityLooper>();
    final EventQueue queue = new EventQueue();
    final Thread thread = Thread.currentThread();
    final Looper looper;
    private WakeUpHandler handler;
    /**
     * Uptime of the pending wake-up message, or -1 when none is scheduled.
     */
    private volatile long wakeTime;

    public static void prepare() {
        if (threadLooper.get() != null) {
            throw new RuntimeException("Only one Looper may be created per thread");
        }

        Looper.prepare();
        PriorityLooper looper = new PriorityLooper(Looper.myLooper());
        threadLooper.set(looper);
        // Initiate the handler.
        looper.handler = looper.new WakeUpHandler();
    }

    public static void loop() {
        Looper.loop();
    }

    public static PriorityLooper current() {
        return threadLooper.get();
    }

    private PriorityLooper(Looper looper) {
        this.looper = looper;
        wakeTime = -1;
    }

    public final Thread getThread() {
        return thread;
    }

    @Override
    public final String toString() {
        return "PriorityLooper{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    /**
     * Returns false when clearing with -1, and otherwise true unless sending fails. A time later
     * than the pending one leaves it untouched: with wakeTime 100, time 150 keeps 100, while time
     * 80 replaces it.
     */
    private boolean scheduleAt(long time) {
        boolean changed = true;

        synchronized (this) {
            if (time == -1) {
                handler.removeMessages(WakeUpHandler.MSG_RUN_MESSAGE);
                wakeTime = -1;
                changed = false;
            } else if (wakeTime == -1 || time < wakeTime) {
                wakeTime = time;
                handler.removeMessages(WakeUpHandler.MSG_RUN_MESSAGE);
                changed = handler.sendEmptyMessageAtTime(WakeUpHandler.MSG_RUN_MESSAGE, wakeTime);
            }
        }

        return changed;
    }

    private final class WakeUpHandler extends Handler {
        static final int MSG_RUN_MESSAGE = 0x01;

        public WakeUpHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RUN_MESSAGE:
                // Process due events for at most 5 seconds per call.
                final int PROCESSING_DURATION_THRESHOLD = 5000;
                long now = SystemClock.uptimeMillis();
                // The budget is checked only between events: with now at 1000, draining stops
                // after the first event that ends past 6000.
                long deadline = now + PROCESSING_DURATION_THRESHOLD;
                for (;;) {
                    PendingEvent event = queue.pollDue(now);
                    if (event != null) {
                        // An event without a message is recycled without being dispatched.
                        if (event.message != null) event.target.dispatchMessage(event.message);
                        event.recycle();
                        // Keep draining while still within the time budget
                        now = SystemClock.uptimeMillis();
                        if (now > deadline) {
                            break;
                        }
                        continue;
                    } else {
                        // Done! Reset the wake time and wait for the next scheduled event.
                        synchronized (PriorityLooper.this) {
                            // Clearing wakeTime first lets scheduleAt accept a due time later than
                            // the one just handled; scheduleAt takes this same monitor, so the
                            // nested lock is reentrant.
                            wakeTime = -1;
                            scheduleAt(queue.nextDueTime());
                        }
                        return;
                    }
                }

                // Time budget used up: reset the wake time and schedule the remaining events.
                synchronized (PriorityLooper.this) {
                    wakeTime = -1;
                    scheduleAt(queue.nextDueTime());
                }

                break;
            default:
                throw new RuntimeException(this + " We can't handler message sent out of priority "
                        + "handler, please review your code.");
            }
        }
    }
}
