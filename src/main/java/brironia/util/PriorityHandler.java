/*
 * Wraps an Android Handler so callers get a Handler-like API bound to a PriorityLooper. Each
 * constructor builds an inner HostHandler, resolves the PriorityLooper (the calling thread's or
 * the given one) and then verifies that both run on one thread. Every post, send, remove and query
 * call forwards to the HostHandler, so messages sit in and are delivered from the host Looper's
 * queue. HostHandler routes each received message back to this class's overridable handleMessage.
 */
package brironia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import brironia.webkit.annotation.CalledByJNI;

public class PriorityHandler {
    /**
     * Set to true to use prioritized message loop.
     */
    private static final boolean USE_PRIORITY_MESSAGE_QUEUE = false;
    
    /**
     * Default message priority.
     */
    public static final int MESSAGE_PRIORITY_NORMAL = 0;

    /**
     * Priority values run from -2 (VERYHIGH, aliased as HIGHEST) through NORMAL at 0 to 2
     * (VERYLOW, aliased as LOWEST); the aliases are the same numbers, not extra levels.
     */
    public static final int MESSAGE_PRIORITY_VERYLOW = 2;
    public static final int MESSAGE_PRIORITY_LOWEST = MESSAGE_PRIORITY_VERYLOW;
    public static final int MESSAGE_PRIORITY_LOW = 1;

    public static final int MESSAGE_PRIORITY_VERYHIGH = -2;
    public static final int MESSAGE_PRIORITY_HIGHEST = MESSAGE_PRIORITY_VERYHIGH;
    public static final int MESSAGE_PRIORITY_HIGH = -1;
    
    private final static String TAG = "PriorityHandler";
    
    final EventQueue mQueue;
    
    final PriorityLooper mLooper;
    
    /**
     * The Android Handler that actually queues and delivers messages; every public operation below
     * delegates to it.
     */
    final Handler mHostHandler;

    /**
     * Empty hook for subclasses; HostHandler.handleMessage calls it on the host looper's thread.
     */
    public void handleMessage(Message msg) {};
    
    /**
     * Runs synchronously through the host handler in the standard Handler order: the message's
     * Runnable callback first, then any Callback, then handleMessage.
     */
    public void dispatchMessage(Message msg) {
        mHostHandler.dispatchMessage(msg);
    }
    
    @CalledByJNI
    public Handler getHostHandler() {
        return mHostHandler;
    }
    
    
    /**
     * HostHandler() binds to the calling thread's Looper and throws if that thread has none,
     * before the PriorityLooper check runs; checkThread then requires both loopers to share the
     * thread.
     */
    public PriorityHandler() {
        mHostHandler = new HostHandler();
        mLooper = PriorityLooper.current();
        if (mLooper == null) {
            throw new RuntimeException("Can't create handler inside thread that has not called PriorityLooper.prepare()");
        }
        mQueue = mLooper.queue;
        checkThread();
    }
    
    /**
     * Uses the given looper's wrapped Android Looper, so construction may happen on any thread,
     * but checkThread still requires looper.looper to belong to looper.thread.
     */
    public PriorityHandler(PriorityLooper looper) {
        mHostHandler = new HostHandler(looper.looper);
        mLooper = looper;
        mQueue = mLooper.queue;
        checkThread();
    }
    
    public PriorityHandler(Handler.Callback callback) {
        mHostHandler = new HostHandler(callback);
        mLooper = PriorityLooper.current();
        if (mLooper == null) {
            throw new RuntimeException("Can't create handler inside thread that has not called PriorityLooper.prepare()");
        }
        mQueue = mLooper.queue;
        checkThread();
    }
    
    public PriorityHandler(PriorityLooper looper, Handler.Callback callback) {
        mHostHandler = new HostHandler(looper.looper, callback);
        mLooper = looper;
        mQueue = mLooper.queue;
        checkThread();
    }
    
    /**
     * Compares thread identities; a mismatch would mean the PriorityLooper's thread and the thread
     * delivering messages differ, so construction fails.
     */
    private void checkThread() {
        Looper host = mHostHandler.getLooper();
        if (host.getThread() != mLooper.thread) {
            throw new RuntimeException("Please create handler in thread same as host handler");
        }
    }

    
    /**
     * Obtains a pooled Message with r as its callback, so dispatch runs r instead of
     * handleMessage.
     */
    private final Message getPostMessage(Runnable r) {
        return Message.obtain(mHostHandler, r);
    }

    private final Message getPostMessage(Runnable r, Object token) {
        Message m = Message.obtain(mHostHandler, r);
        m.obj = token;
        return m;
    }
    
    public final Message obtainMessage(int what) {
        return mHostHandler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return mHostHandler.obtainMessage(what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return mHostHandler.obtainMessage(what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return mHostHandler.obtainMessage(what, arg1, arg2, obj);
    }

    public final boolean post(Runnable r) {
        return sendMessageDelayed(getPostMessage(r), 0);
    }

    public final boolean postDelayed(Runnable r, long delayMillis)  {
        return sendMessageDelayed(getPostMessage(r), delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return sendMessageDelayed(msg, 0);
    }

    public final boolean sendMessage(Message msg, int priority) {
        return sendMessageDelayed(msg, 0, priority);
    }

    public final boolean sendEmptyMessage(int what)
    {
        return sendEmptyMessageDelayed(what, 0);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        // Message.obtain() leaves the target unset; HostHandler.sendMessageAtTime fills it in
        // before queueing.
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Negative delays clamp to 0, so a delay of -50 ms queues at the current uptime.
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return sendMessageAtTime(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis, int priority) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return sendMessageAtTime(msg, SystemClock.uptimeMillis() + delayMillis, priority);
    }
    
    /**
     * Every send path except sendMessageAtFrontOfQueue ends in the three-argument overload, so a
     * subclass overriding it sees all timed sends.
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return sendMessageAtTime(msg, uptimeMillis, MESSAGE_PRIORITY_NORMAL);
    }

    /**
     * Skips the sendMessageAtTime overloads, so their overrides never see this message; it is
     * queued ahead of all pending ones.
     */
    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return mHostHandler.sendMessageAtFrontOfQueue(msg);
    }
    
    public boolean sendMessageAtTime(Message msg, long uptimeMillis, int priority) {
        return mHostHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Removal matches messages by target, which is why HostHandler forces each sent message's
     * target to itself.
     */
    public final void removeMessages(int what) {
        mHostHandler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        mHostHandler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mHostHandler.removeCallbacksAndMessages(token);
    }

    public final void removeCallbacks(Runnable runnable) {
        mHostHandler.removeCallbacks(runnable);
    }

    public final boolean hasMessages(int what) {
        return mHostHandler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return mHostHandler.hasMessages(what, object);
    }

    public PriorityLooper getLooper() {
        return mLooper;
    }
    
    /**
     * Inner, not static, so it can forward to the outer instance's handleMessage.
     */
    final class HostHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            PriorityHandler.this.handleMessage(msg);
       }
        
        @Override
        public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Overwrites any caller-set target, such as one from a Message obtained on another
            // Handler, so delivery and removal both go through this host.
            msg.setTarget(this);
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
     
        public HostHandler() { super(); };
        public HostHandler(Looper looper) { super(looper); };
        public HostHandler(Callback callback) { super(callback); };
        public HostHandler(Looper looper, Callback callback) { super(looper, callback); };
    }
}
