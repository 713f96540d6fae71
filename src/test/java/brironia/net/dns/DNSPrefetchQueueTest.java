package brironia.net.dns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DNSPrefetchQueueTest {

    @Test
    public void queuedHostIsResolvedIntoTheCache() throws Exception {
        DNSPrefetchQueue queue = DNSPrefetchQueue.init(RuntimeEnvironment.getApplication());
        assertFalse(queue.queueHost("bad_host!"));
        assertTrue(queue.queueHost("localhost"));
        long end = System.currentTimeMillis() + 5000;
        while (DNSCache.getInstance().getIPs("localhost") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(DNSCache.getInstance().getIPs("localhost"));
        assertFalse(DNSCache.getInstance().getBestIp4HostName("localhost").isEmpty());
        // once cached, the host is not queued again
        assertFalse(queue.queueHost("localhost"));
        queue.shutdown();
    }
}
