package brironia.net.dns;

import android.content.Context;
import android.os.SystemClock;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpHost;

import brironia.util.CLog;
import brironia.util.Log;

public class DNSPrefetchThread extends Thread {
	// packaged access points for debug data
	long mCurrentThreadTime, mTotalThreadTime;

	private boolean mWaiting;
	private int mId;
	private Context mContext;
	private volatile boolean mRunning = true;
	private DNSPrefetchFeeder mPrefetchFeeder;

	/**
	 * Sets up a resolver thread that takes its hosts from the given feeder
	 */
	DNSPrefetchThread(Context context, int id, DNSPrefetchFeeder prefetchFeeder ) {
		mContext = context;
		setName("DNS" + id);  // must set before super::start
		mId = id;
		mPrefetchFeeder = prefetchFeeder;
	}
	
	void requestStop() {
		// The flag is set under the feeder lock, then every waiting thread is woken, since the
		// threads share the feeder's monitor and notify could wake one that is not stopping.
		synchronized (mPrefetchFeeder) {
			mRunning = false;
			mPrefetchFeeder.notifyAll();
		}
	}

	Context getContext() {
		return mContext;
	}

	/**
	 * Resolves queued hosts until stopped
	 */
	@Override
    public void run() {
        // Android priorities are nice values; 1 is just below the default of 0.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT
                + android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
		mCurrentThreadTime = 0;
		mTotalThreadTime = 0;
		HttpHost prefetchHost;

		while (mRunning == true) {
			// -1 is the start request from startTiming; 0 means timing is off.
			if (mCurrentThreadTime == -1) {
				mCurrentThreadTime = SystemClock.currentThreadTimeMillis();
			}

			prefetchHost = mPrefetchFeeder.getPendingHost();
			if (prefetchHost == null) {
				// nothing to resolve: mark as waiting and sleep until notified
				Log.d("DNSPrefetchThread", "DNSPrefetchThread: Waiting for work");
				synchronized(mPrefetchFeeder) {
					mWaiting = true;
					try {
						//  j'attends jusque quelqu'un me reveille
						//  La raison peut etre parce que DNS Queue n'a pas de elemetes ou
						//  quelqune demande d'arreter
						// Looked at again under the lock: a host queued or a stop asked since the
						// look above sent its notify before this thread waited.
						if (mRunning && (prefetchHost = mPrefetchFeeder.getPendingHost()) == null) {
							mPrefetchFeeder.wait();
						}
					} catch (InterruptedException e) {
						// keep going
					}	
					mWaiting = false;
					// The clock restarts after waking so time spent waiting is left out.
					if (mCurrentThreadTime != 0) {
						mCurrentThreadTime = SystemClock.currentThreadTimeMillis();
					}
					if (prefetchHost == null) {
						continue;
					}
				}					
			}

			// resolve the found host
			{
				CLog.d("Network", "[DNSPrefetchThread] Resolving new host:" + prefetchHost.getHostName());
				Log.d("DNSPrefetchThread", "DNSPrefetchThread: Resolving new host:" + prefetchHost.getHostName());

				try {
					String hostName = prefetchHost.getHostName();
					// Marked running before the lookup so haveHost and queueHost treat the host as
					// a duplicate while it resolves.
					mPrefetchFeeder.addRunningHost(prefetchHost);
					InetAddress[] addrs = InetAddress.getAllByName(hostName);
					if (addrs.length > 0) {
						ArrayList<String> ips = new ArrayList<String>(addrs.length);
						for (InetAddress addr:addrs) {
							ips.add(addr.getHostAddress());
						}
						// Keyed by the host name the first address carries; the cache keeps at
						// most ten of these IPs.
						DNSCache.getInstance().updateDNSCache(addrs[0].getHostName(), ips);
					}
					mPrefetchFeeder.removeRunningHost(prefetchHost);
				} catch (UnknownHostException e) {
					mPrefetchFeeder.removeRunningHost(prefetchHost);
					CLog.e("Network", "[DNSPrefetchThread] Resolving new host:" + prefetchHost.getHostName() + 
							"[FAILED]" + e.toString());
				}
			}
			
			// accumulate thread time for debugging
			if (mCurrentThreadTime > 0) {
				// Runs only while timing is on; adds the thread CPU time since the last mark.
				long aux = mCurrentThreadTime; 
				mCurrentThreadTime = SystemClock.currentThreadTimeMillis();
				mTotalThreadTime +=
					mCurrentThreadTime
					- aux;
			}
		}
    }

	/**
	 * Returns the model object as a string
	 */
	@Override
	public synchronized String toString() {
		return "cid " + mId + " " + (mWaiting? "w" : "a");
	}
}
