package brironia.net.dns;

import org.apache.http.HttpHost;

/**
 * Resolver threads wait on and notify the feeder object itself, so an implementation must guard
 * its state with that same monitor, as synchronized methods do.
 */
interface DNSPrefetchFeeder {
    /**
     * Marks the given host as currently being resolved so that it is
     * reported by {@link #haveHost}.
     * 
     * @param host The HttpHost to be added to list of active hosts.
     */
    void addRunningHost(HttpHost host);

    /**
     * Returns the next available HttpHost from the front of the queue, or null
     * if nothing is available.
     */
    HttpHost getPendingHost();

    /**
     * Checks whether the given <code>host</code> is pending or being
     * resolved.
     * 
     * @param host The HttpHost being queried.
     */
    boolean haveHost(HttpHost host);

    /**
     * Removes a host from the list of actively running hosts.
     * 
     * @param host The HttpHost to be removed from active hosts.
     */
    void removeRunningHost(HttpHost host);

    /**
     * Queues the given <code>host</code> at the front of the queue.
     */
    void requeueHost(HttpHost host);
}
