/*
 * Node of a doubly linked event list carrying a message, its target handler, a priority and a due
 * time; recycle clears these fields and pushes the node onto a lock-guarded static pool.
 */
package brironia.util;

import android.os.Message;

public final class PendingEvent {
    private static final Object sPoolLock = new Object();
    private static PendingEvent sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 10;

    PendingEvent prev;
    PendingEvent next;

    public Message message;
    PriorityHandler target;
    int priority;
    long time;

    public final void recycle() {
        target = null;
        if (message != null) {
            message.recycle();
        }
        message = null;
        time = 0;
        priority = 0;
        synchronized (sPoolLock) {
            // Once ten nodes are pooled, the cleared node is simply dropped.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                prev = null;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
