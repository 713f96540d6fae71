/*
 * Collects positive socket connection times and socket timeouts into two separate containers and
 * reports, for each, the 95th percentile sample clamped to a floor and a ceiling. Each container
 * keeps the lower share of samples in a max-heap and the rest in a min-heap, so the percentile
 * sample is the head of the min-heap. Reports of zero or less are dropped, and until a stream has
 * a sample its default is returned. The getter lazily creates one shared instance on its first
 * call.
 */
package brironia.net.base;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;

import brironia.util.CLog;

/*
 * Collect socket connection time & socket timeout and
 * offer those info in percentile way
 */
public class NetworkObservatory {
	private static NetworkObservatory sInstance = null;
	// don't allow socket connection time & socket timeout less
	// than the following attributes
	private static int sDefaultSocketConnectionTime = 1500;
	private static int sMaxSocketConnectionTime = 15000;
	private static int sDefaultSocketTimeout = 5000;
	private static int sMaxSocketTimeout = 15000;

	PercentileContainer mSCTPercentileContainer = null;
	PercentileContainer mSTOPercentileContainer = null;

	/**
	 * Ascending order, so a PriorityQueue using it has its smallest value at the head; MaxOrder
	 * reverses this so the largest is at the head.
	 */
	Comparator<Integer> MinOrder = new Comparator<Integer>() {
		@Override
        public int compare(Integer x, Integer y) {
            return x-y;
        }
    };
    
    Comparator<Integer> MaxOrder = new Comparator<Integer>() {
		@Override
        public int compare(Integer x, Integer y) {
            return y-x;
        }
    };
	
	public static NetworkObservatory getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkObservatory();
		}
		return sInstance;
	}

	NetworkObservatory () {
		mSCTPercentileContainer = new PercentileContainer();
		mSCTPercentileContainer.setPercentile(0.95);
		
		mSTOPercentileContainer = new PercentileContainer();
		mSTOPercentileContainer.setPercentile(0.95);
	}

	public void reportSocketConnectionTime(int connectionTime) {
		CLog.d("NetworkObservatory", 
				"reportSocketConnectionTime(" + connectionTime + ")");
		if (connectionTime > 0) {
			mSCTPercentileContainer.add(connectionTime);
		}
	}

	public void reportSocketTimeout(int timeout) {
		CLog.d("NetworkObservatory", 
				"reportSocketTimeout(" + timeout + ")");
		if (timeout > 0) {
			mSTOPercentileContainer.add(timeout);
		}
	}

	// following API ensures the return time is not too short
	public int getPredictedSocketConnectionTime() {
		int p = getPercentileSocketConnectionTime();

		// Clamps to the range, e.g. a percentile of 900 becomes 1500 and 20000 becomes 15000.
		if (p < sDefaultSocketConnectionTime) {
			p = sDefaultSocketConnectionTime;
		}
		else if (p > sMaxSocketConnectionTime) {
			p = sMaxSocketConnectionTime;
		}
		return p;
	}

	// following API ensures the return time is not too short
	public int getPredictedSocketTimeout() {
		int p = getPercentileSocketTimeout();

		if (p < sDefaultSocketTimeout) {
			p = sDefaultSocketTimeout;
		}
		else if (p > sMaxSocketTimeout) {
			p = sMaxSocketTimeout;
		}
		return p;
	}

	private int getPercentileSocketConnectionTime() {
		// The item is null only before the first sample, since every add leaves the large part
		// non-empty.
		return (mSCTPercentileContainer.getPercentileItem() != null) ? 
			mSCTPercentileContainer.getPercentileItem() : sDefaultSocketConnectionTime;
	}

	private int getPercentileSocketTimeout() {
		return (mSTOPercentileContainer.getPercentileItem() != null) ? 
			mSTOPercentileContainer.getPercentileItem() : sDefaultSocketTimeout;
	}

	
	class PercentileContainer {
		private static final int sInitHeapSize = 1000;
		private static final int sMaxContainerCapacity = 3000;

		private int mSize = 0;
		/**
		 * Stays 1.0 unless setPercentile is called; the constructor sets 0.95 for both containers.
		 */
		private double mPercentileRatio = 1.0; 
	  	private Queue<Integer> mLargePart = null;
	  	private Queue<Integer> mSmallPart = null;
				
		public PercentileContainer() {
			mLargePart = new PriorityQueue<Integer>(sInitHeapSize, MinOrder);
			mSmallPart = new PriorityQueue<Integer>(sInitHeapSize, MaxOrder);
		}

		public void setPercentile(double ratio) {
			this.mPercentileRatio = ratio;
		}

		public synchronized int size() {
			return mSize;
		}

		// we handle overflown case here: clear the container but
		// keep the current percentile element as start 
		public synchronized void add(int item) {
			// we clear up containers except the percentile element
			if (mSize > sMaxContainerCapacity) {
				// Once the count passes the capacity, only the current percentile item is kept as
				// a seed, so earlier history is forgotten.
				Integer maxKeptItem = mLargePart.peek();
				mLargePart.clear();
				mSmallPart.clear();
				mSize = 0;
				if (maxKeptItem != null) {
					mLargePart.add(maxKeptItem);
					mSize++;
				}
			}
			
			// for new item, reside on correct part
			if ((mSmallPart.isEmpty() == false && item > mSmallPart.peek())
				|| (mSmallPart.isEmpty() && mLargePart.isEmpty() == false
					&& item > mLargePart.peek())) {
				// An item goes to the large part if it exceeds the small part's maximum, or, with
				// the small part empty, exceeds the large part's minimum.
				mLargePart.add(item);
			}
			else {
				mSmallPart.add(item);
			}
			mSize++;
		
			// rebalance so the small part holds the percentile share
			int sizeOfSmallPart = (int) Math.ceil(mSize * mPercentileRatio);
			// After both loops the small part holds ceil(n*ratio)-1 items when enough exist, e.g.
			// n=10 at 0.95 gives ceil(9.5)=10, so the small part keeps 9 and the large part's head
			// is the 10th smallest.
			while (mSmallPart.size() >= sizeOfSmallPart) {
				mLargePart.add(mSmallPart.poll());
			}
			while (mSmallPart.size() < sizeOfSmallPart-1 &&
				   mLargePart.isEmpty() == false) {
				mSmallPart.add(mLargePart.poll());
			}
		}

		public synchronized Integer getPercentileItem() {
			// Returns the smallest item of the large part, which is the percentile sample.
			return mLargePart.peek();
		}
	}
}
