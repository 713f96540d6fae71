package brironia.net.http;

import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import brironia.net.socket.SocketPool;
import brironia.net.socket.SocketPoolManager;
import brironia.util.Log;

/**
 * Opens connections ahead of use: each queued http host gets a connected socket that is left in
 * the socket pool for the request that follows. Null until {@link #init()} has run.
 */
public final class ConnectionPreconnectQueue {
    private static ConnectionPreconnectQueue sInstance = null;

    /**
     * One worker thread, so queued hosts connect one at a time, in queue order.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    /**
     * Later calls return the first instance unchanged.
     */
    public static synchronized ConnectionPreconnectQueue init() {
        if (sInstance == null) {
            sInstance = new ConnectionPreconnectQueue();
        }
        return sInstance;
    }

    public static synchronized ConnectionPreconnectQueue getInstance() {
        return sInstance;
    }

    private ConnectionPreconnectQueue() {
    }

    /**
     * Only plain http is preconnected; the SSL pool keeps no sockets.
     */
    public void queueHost(final String host, final int port, final String scheme) {
        if (!"http".equalsIgnoreCase(scheme)) {
            return;
        }
        // A port of 0 or below counts as none given, so http's 80 is used.
        final int realPort = port > 0 ? port : 80;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                SocketPool pool = SocketPoolManager.getInstance().getSocketPool();
                // The socket goes straight back into the pool for the next request; a null socket
                // is only logged.
                Socket sock = pool.takeSocket(host, realPort);
                if (sock != null) {
                    pool.putSocket(sock);
                } else {
                    Log.d("ConnectionPreconnectQueue", "preconnect failed: " + host + ":" + realPort);
                }
            }
        });
    }
}
