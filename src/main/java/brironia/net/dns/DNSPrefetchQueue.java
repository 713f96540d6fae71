package brironia.net.dns;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpHost;

import brironia.util.HostNameChecker;

/**
 * Pending hosts go to a fixed pool of resolver threads that sleep on this object's monitor and are
 * woken by notify.
 */
public class DNSPrefetchQueue implements DNSPrefetchFeeder {
	private static final int RESOLVER_COUNT = 4;

	private static DNSPrefetchQueue sInstance = null;
	private final Context mContext;
	private final ArrayList<HttpHost> mPending, mRunning;
	private final ActivePool mActivePool;

	public static DNSPrefetchQueue init(Context context) {
		if (sInstance == null) {
			sInstance = new DNSPrefetchQueue(context);
		}
		return sInstance;
	}

	/**
	 * Null until init has been called.
	 */
	public static DNSPrefetchQueue getInstance() {
		return sInstance;
	}

	DNSPrefetchQueue(Context context) {
		this(context, RESOLVER_COUNT);
	}

	DNSPrefetchQueue(Context context, int maxThreadCount) {
		mContext = context;
		mPending = new ArrayList<HttpHost>(32);
		mRunning = new ArrayList<HttpHost>(maxThreadCount);
		// mPending and mRunning must be assigned before startup, since started threads poll them
		// at once.
		mActivePool = new ActivePool(maxThreadCount);
		mActivePool.startup();
	}

	public boolean queueHost(String host) {
		// The Bloom filter can answer yes for a host never cached, so such a host is skipped too.
		if (DNSCache.getInstance().isHostNameCached(host)) {
			return false;
		}

		if (HostNameChecker.isValidHostName(host) == false) {
			return false;
		}
		
		return queueHost(new HttpHost(host));
	}

	private synchronized boolean queueHost(HttpHost host) {
		boolean dataAdded = queueHost(host, false);
		
		if (dataAdded) {
			// Counts only hosts actually added; the wake-up below is sent either way.
			mActivePool.mTotalRequest++;
		}

		mActivePool.startResolveThread();

		return dataAdded;
	}

	private synchronized void dump() {
	}

	/**
	 * Returns the next available HttpHost from the front of the queue, or null
	 * if nothing is available.
	 */
	@Override
	public synchronized HttpHost getPendingHost() {
		return (mPending.isEmpty() == false) ? removeFirst(mPending) : null;
	}

	/*
	 * Implementation of DNSPrefetchFeeder.addRunningHost(HttpHost)
	 */
	@Override
	public synchronized void addRunningHost(HttpHost host) {
		mRunning.add(host);
	}

	/*
	 * Implementation of DNSPrefetchFeeder.removeRunningHost(HttpHost)
	 */ 
	@Override
	public synchronized void removeRunningHost(HttpHost host) {
		int i = mRunning.indexOf(host);
		if (i >= 0) {
			mRunning.remove(i);
		}
	}

	/*
	 * Implementation of DNSPrefetchFeeder.haveHost(HttpHost)
	 */
	@Override
	public synchronized boolean haveHost(HttpHost host) {
		return mPending.contains(host) || mRunning.contains(host);
	}
	
	/*
	 * Implementation of DNSPrefetchFeeder.requeueHost(HttpHost)
	 */
	@Override
	public void requeueHost(HttpHost host) {
		// Places the host at the front through the synchronized helper; unlike queueHost(String)
		// it does not notify a resolver thread.
		queueHost(host, true);
	}

	/**
	 * Asks the resolver threads to stop
	 */
	public void shutdown() {
		mActivePool.shutdown();
	}

	/**
	 * Helper method for placing a host in queue.
	 */
	protected synchronized boolean queueHost(HttpHost host, boolean priority) {

		// A host already pending or being resolved is rejected, compared with HttpHost.equals.
		if (mPending.contains(host) != true &&
			mRunning.contains(host) != true) {
			if (priority) {
				// dispatch takes first host as the next so we want to
				// put the host at the front if it is being requeued
				mPending.add(0, host);
			}
			else {
				mPending.add(host);
			}
			return true;
		}

		return false;
	}

	/**
	 * Turns on the ability to record resolver thread time
	 */
	public void startTiming() {
		mActivePool.startTiming();
	}

	/**
	 * Shuts off recording resolver thread time
	 */
	public void stopTiming() {
		mActivePool.stopTiming();
	}

	/*
	 * Remove and return the first HttpHost, or null if the list is empty
	 */
	private static final HttpHost removeFirst(List<HttpHost> list) {
		Iterator<HttpHost> iter = list.iterator();
		HttpHost first = iter.hasNext() ? iter.next() : null;
		// Removes the first equal element, which is the one just read.
		list.remove(first);
		return first;
	}

	/**
	 * Holds the resolver threads of the queue
	 */
	class ActivePool {

		DNSPrefetchThread[] mThreads;
		private int mConnectionCount, mTotalRequest, mTotalConnection;
		private int mLooperId = -1;

		ActivePool(int connectionCount) {
			mConnectionCount = connectionCount;
			mThreads = new DNSPrefetchThread[mConnectionCount];

			for (int i = 0; i < mConnectionCount; i++) {
				mThreads[i] = new DNSPrefetchThread(
						mContext, i,
						DNSPrefetchQueue.this);
			}
		}

		void startup() {
			for (int i = 0; i < mConnectionCount; i++) {
				mThreads[i].start();
			}
		}

		void shutdown() {
			for (int i = 0; i < mConnectionCount; i++) {
				mThreads[i].requestStop();
			}
		}

		/**
		 * Wakes up one waiting resolver thread.
		 */
		void startResolveThread() {
			// notify wakes at most one waiting resolver; if none waits, the host is picked up on a
			// thread's next poll.
			synchronized (DNSPrefetchQueue.this) {
				DNSPrefetchQueue.this.notify();
			}
		}

		public void startTiming() {
			for (int i = 0; i < mConnectionCount ; i++) {
				DNSPrefetchThread rt = mThreads[i];
				// -1 tells each thread to restart its clock on its next loop; stopTiming's 0 turns
				// accumulation off.
				rt.mCurrentThreadTime = -1;
				rt.mTotalThreadTime = 0;
			}
			mTotalRequest = 0;
			mTotalConnection = 0;
		}

		/**
		 * Turns off the ability to record resolver thread time.
		 */
		public void stopTiming() {
			for (int i = 0; i<mConnectionCount; i++) {
				DNSPrefetchThread rt = mThreads[i];
				rt.mCurrentThreadTime = 0;
			}
		}

		/**
		 * Builds a description of the current state of the pool.
		 */
		void logState() {
			StringBuilder dump = new StringBuilder();
			for (int i = 0; i < (mConnectionCount); i++) {
				dump.append(mThreads[i] + "\n");
			}
		}

		DNSPrefetchThread getThread() {
			synchronized (DNSPrefetchQueue.this) {
				// Round-robin that starts at thread 0, since mLooperId begins at -1.
				mLooperId++;
				if (mLooperId >= mThreads.length) {
					mLooperId = 0;
				}
				return mThreads[mLooperId];
			}
		}
	}
}
