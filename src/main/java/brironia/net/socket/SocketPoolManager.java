/*
 * Lazily creates one shared holder of a SocketPool and an SslSocketPool; getInstance is
 * synchronized, so concurrent first calls still create just one.
 */
package brironia.net.socket;

public class SocketPoolManager {

	private static SocketPoolManager sInstance = null;
	private SocketPool mSocketPool = null;
	private SslSocketPool mSslSocketPool = null;

	public static synchronized SocketPoolManager getInstance() {
		if (sInstance == null)
			sInstance = new SocketPoolManager();
		return sInstance;
	}

	private SocketPoolManager() {
		mSocketPool = new SocketPool();
		mSslSocketPool = new SslSocketPool();
	}

	public SocketPool getSocketPool() {
		return mSocketPool;
	}

	public SslSocketPool getSslSocketPool() {
		return mSslSocketPool;
	}
}
