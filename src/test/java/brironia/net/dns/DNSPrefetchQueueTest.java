/*
 * Tests the DNS prefetch queue against real name lookups: a bad name is refused, a good one ends
 * up in DNSCache, and a failed one can be queued again. A third test drives DNSPrefetchThread with
 * a feeder whose empty look also asks the thread to stop, and expects the thread to end.
 */
package brironia.net.dns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.HttpHost;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DNSPrefetchQueueTest {

    @Test
    public void queuedHostIsResolvedIntoTheCache() throws Exception {
        DNSPrefetchQueue queue = DNSPrefetchQueue.init(RuntimeEnvironment.getApplication());
        // A name containing characters that are not allowed in a host name is refused before it is
        // queued.
        assertFalse(queue.queueHost("bad_host!"));
        assertTrue(queue.queueHost("localhost"));
        long end = System.currentTimeMillis() + 5000;
        // Resolution happens in the background, so the test polls every 20 ms, for at most 5
        // seconds, until the cache holds the host.
        while (DNSCache.getInstance().getIPs("localhost") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(DNSCache.getInstance().getIPs("localhost"));
        assertFalse(DNSCache.getInstance().getBestIp4HostName("localhost").isEmpty());
        // once cached, the host is not queued again
        assertFalse(queue.queueHost("localhost"));
        queue.shutdown();
    }

    @Test
    public void hostThatFailsToResolveCanBeQueuedAgain() throws Exception {
        DNSPrefetchQueue queue = new DNSPrefetchQueue(RuntimeEnvironment.getApplication(), 1);
        assertTrue(queue.queueHost("no-such-host.invalid"));
        long end = System.currentTimeMillis() + 5000;
        // The host stays in the queue while its lookup runs. Its disappearance means the failed
        // lookup has finished, and that is the point at which requeueing should be accepted.
        while (queue.haveHost(new HttpHost("no-such-host.invalid")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(queue.queueHost("no-such-host.invalid"));
        queue.shutdown();
    }

    @Test
    public void stopAskedJustAfterAnEmptyLookEndsTheThread() throws Exception {
        // A one-element array lets the anonymous feeder refer to a thread that is only created
        // after the feeder itself.
        DNSPrefetchThread[] thread = new DNSPrefetchThread[1];
        DNSPrefetchQueue feeder = new DNSPrefetchQueue(RuntimeEnvironment.getApplication(), 0) {
            @Override
            public synchronized HttpHost getPendingHost() {
                // the stop comes between the empty look and the wait
                thread[0].requestStop();
                // Null tells the thread there is nothing to resolve, so it goes on to its wait.
                return null;
            }
        };
        thread[0] = new DNSPrefetchThread(RuntimeEnvironment.getApplication(), 9, feeder);
        // Daemon, so a thread that never stops cannot keep the test JVM alive.
        thread[0].setDaemon(true);
        thread[0].start();
        // The bounded join means a thread that misses the stop makes the test fail after 5 seconds
        // instead of hanging.
        thread[0].join(5000);
        assertFalse(thread[0].isAlive());
    }
}
