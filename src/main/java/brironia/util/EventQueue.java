package brironia.util;

/**
 * Events wait in primary ordered by due time. pollDue moves due ones into secondary ordered by
 * priority, and events are popped from the head of secondary.
 */
public class EventQueue {
    private EventList primary = new EventList();
    private EventList secondary = new EventList();
    private final Object primaryLock = new Object();
    private final Object secondaryLock = new Object();

    EventQueue() {
    }

    final class EventList {
        PendingEvent head;
        PendingEvent tail;

        final boolean isEmpty() {
            return head == null;
        }
    }

    /**
     * Returns -1 when both lists are empty.
     */
    final long nextDueTime() {
        // Events due right now are posted to secondary, so check it first.
        synchronized (secondaryLock) {
            if (!secondary.isEmpty()) {
                return secondary.head.time;
            }
        }
        
        long ret = -1;

        synchronized (primaryLock) {
            if (!primary.isEmpty()) {
                ret = primary.head.time;
            }
        }

        return ret;
    }

    /**
     * Returns the lowest-priority-value due event, or null when nothing is due. Primary is always
     * locked before secondary, never the reverse.
     */
    final PendingEvent pollDue(long now) {
        // Move all events due right now from primary to secondary, ordered by priority.
        synchronized (primaryLock) {
            PendingEvent stopper = primary.head;
            // Primary is scanned only while its head is due, so it must stay sorted by time for
            // later due events not to be missed.
            while (stopper != null && now >= stopper.time) {
                PendingEvent keep = null;
                PendingEvent cursor = stopper;

                // Collect the run of due events sharing the priority of its first event.
                while (cursor != null && now >= cursor.time && cursor.priority == stopper.priority) {
                    keep = cursor;
                    cursor = cursor.next;
                }

                // Detach the run from the rest of the primary list.
                if (cursor != null) {
                    keep.next = null;
                    cursor.prev = null;
                }

                assert (stopper != null && keep != null);

                synchronized (secondaryLock) {
                    int priority = stopper.priority;
                    PendingEvent secondaryHead = secondary.head;
                    PendingEvent secondaryTail = secondary.tail;

                    if (secondary.isEmpty()) {
                        // secondary was empty: the run becomes the whole list
                        secondary.head = stopper;
                        secondary.tail = keep;
                    } else if (priority < secondaryHead.priority) {
                        // run goes before the secondary head
                        keep.next = secondaryHead;
                        secondaryHead.prev = keep;
                        secondary.head = stopper;
                    } else if (priority >= secondaryTail.priority) {
                        // run goes after the secondary tail
                        secondaryTail.next = stopper;
                        stopper.prev = secondaryTail;
                        secondary.tail = keep;
                    } else {
                        // falls somewhere in the middle of the queue
                        while (secondaryTail != secondaryHead) {
                            if (priority >= secondaryTail.priority) {
                                break;
                            }

                            secondaryTail = secondaryTail.prev;

                        }

                        // shuffle pointers
                        PendingEvent secondaryTmp = secondaryTail.next;
                        assert (secondaryTmp != null);

                        secondaryTail.next = stopper;
                        stopper.prev = secondaryTail;
                        keep.next = secondaryTmp;
                        secondaryTmp.prev = keep;
                    }

                    stopper = cursor;
                }
            }
            // Now the stopper event is the first to remain. Update the head.
            primary.head = stopper;
            // Primary is empty once every event was due, so the tail is cleared too.
            if (stopper == null) {
                primary.tail = stopper;
            }
        }

        // Pop the head of the secondary list.
        synchronized (secondaryLock) {
            PendingEvent head = secondary.head;
            if (head != null) {
                if (secondary.head == secondary.tail) {
                    secondary.head = null;
                    secondary.tail = null;
                } else {
                    secondary.head = head.next;
                    secondary.head.prev = null;
                    head.next = null;
                }
            }
            return head;
        }
    }
}
