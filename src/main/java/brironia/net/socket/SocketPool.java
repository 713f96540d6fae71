/*
 * Keeps connected TCP sockets for reuse, grouped by the text "host:port". takeSocket removes and
 * returns the oldest still-usable pooled socket for that key, or opens a new one with up to three
 * connect attempts. The caller later hands the socket back through putSocket, which files it under
 * its remote host and port if it is still open and closes it otherwise. A taken socket sits in no
 * list, so one caller holds it until it is put back. Each attempt's duration is reported to
 * NetworkObservatory, whose prediction sets the timeouts.
 */
package brironia.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.LinkedList;

import brironia.net.base.NetworkObservatory;
import brironia.util.Log;

public class SocketPool {
	/**
	 * Maps keys such as "host:80" to the idle sockets for that address. Hashtable methods are
	 * synchronized, and takeSocket reads the table without holding the pool's lock.
	 */
	private final Hashtable<String, SocketObjList> mSocketDb = new Hashtable<String, SocketObjList>();

	private static final int RETRY_SOCKET_LIMIT = 3;

	public Socket takeSocket(String host, int port) {
		// find socket in socket db
		String addrId = String.format("%s:%s", host, port);
		SocketObj obj = null;
		SocketObjList objList = mSocketDb.get(addrId);
		if (objList != null)
			obj = objList.pickOneIfAvailable();

		if (obj != null) {
			// re-use socket in db.
			Log.d("SocketPool", "[SocketPool::takeSocket] re-use Socket for InetAddress("
					+ host + ":" + port + ")");
			return obj.getSocket();
		} else {
			// create new socket
			Log.d("SocketPool", "[SocketPool::takeSocket] create new Socket for InetAddress("
					+ host + ":" + port + ")");
			InetSocketAddress sockAddr = null;
			try {
				sockAddr = new InetSocketAddress(host, port);
			} catch (IllegalArgumentException e) {
				Log.d("SocketPool", "[SocketPool::takeSocket] IllegalArgumentException @ new InetSocketAddress()");
				return null;
			}
			Socket sock = null;
			boolean isConnected = false;
			int timeout = 0;
			// Timeouts grow from the predicted connect time: with a prediction of 500 ms, the
			// three attempts wait 500, 1000 and 2000 ms. The prediction is read again each round,
			// so durations reported by earlier failed attempts can change it.
			for (int retry = 0; !isConnected && retry < RETRY_SOCKET_LIMIT; retry++) {
				timeout = NetworkObservatory.getInstance()
						.getPredictedSocketConnectionTime();
				if (retry == 1) {
					timeout = 2 * timeout;
				} else if (retry >= 2) {
					timeout = 4 * timeout;
				}

				long startSocketConnectTime = System.currentTimeMillis();

				try {
					// a failed connect closes its socket, so each try needs a new one
					sock = new Socket();
					sock.connect(sockAddr, timeout);
					sock.setKeepAlive(true);
					isConnected = true;

				} catch (java.net.SocketTimeoutException e) {
					// retry to connect
					isConnected = false;
				} catch (IOException e) {
					isConnected = false;
				} finally {
					long endSocketConnectTime = System.currentTimeMillis();
					long timeElapsed = endSocketConnectTime
							- startSocketConnectTime;
					// Runs for failed attempts too, so timed-out tries also feed the prediction.
					// The elapsed milliseconds are cast to int.
					NetworkObservatory.getInstance()
							.reportSocketConnectionTime((int) timeElapsed);
				}
			}
			if (isConnected == false) {
				Log.d("SocketPool", "[SocketPool::takeSocket] Null socket created.");
			} else {
				Log.d("SocketPool", "[SocketPool::takeSocket] New socket created.");
			}
			// Null means every attempt failed. A returned socket has keep-alive set.
			return isConnected ? sock : null;
			// end of create new socket
		}
	}// end of takeSocket

	/**
	 * Returns false only for a null socket, and true whether the socket was pooled or closed.
	 */
	public synchronized boolean putSocket(Socket sock) {
		if (sock == null)
			return false;

		// the host as given to takeSocket (name or numeric address), with no reverse lookup
		String host = ((InetSocketAddress) sock.getRemoteSocketAddress()).getHostString();
		int port = sock.getPort();
		String addrId = String.format("%s:%s", host, port);

		SocketObj obj = new SocketObj(sock);
		// Availability is judged only from this side's flags: connected and not closed.
		if (obj.isAvailable()) {
			// put socket in socket db for re-use
			Log.d("SocketPool", "[SocketPool::putSocket] re-cycle Socket for InetAddress("
					+ host + ":" + port + ")");
			SocketObjList objList = mSocketDb.get(addrId);
			if (objList != null) {
				objList.add(obj);
			} else {
				objList = new SocketObjList();
				objList.add(obj);
				mSocketDb.put(addrId, objList);
			}
		} else {
			// do NOT include the un-available socket in db.
			Log.d("SocketPool", "[SocketPool::putSocket] close Socket for InetAddress("
					+ host + ":" + port + ")");
			obj.close();
		}
		return true;
	}// end of putSocket

	class SocketObjList {
		private final LinkedList<SocketObj> mSocketObjList
			= new LinkedList<SocketObj>();

		public SocketObjList() {}

		public synchronized boolean add(SocketObj obj) {
			mSocketObjList.addLast(obj);
			return true;
		}

		/**
		 * Takes sockets from the front, so the one returned earliest is reused first. Each
		 * unusable socket met on the way is closed and dropped, and null comes back when the list
		 * runs out.
		 */
		public synchronized SocketObj pickOneIfAvailable() {
			while (mSocketObjList.size() > 0) {
				SocketObj obj = mSocketObjList.removeFirst();
				if (obj.isAvailable()) {
					return obj;
				} else {
					Log.d("SocketPool",
							"[SocketObj::pickOneIfAvailable] close un-available socket for InetAddress("
									+ obj.getSocket().getInetAddress().getHostName()
									+ ":" + obj.getSocket().getPort() + ")");
					obj.close();
				}
			}
			return null;
		}
	}

	class SocketObj {
		private Socket mSocket = null;

		SocketObj() {
		}

		SocketObj(Socket sock) {
			mSocket = sock;
		}

		public void setSocket(Socket sock) {
			mSocket = sock;
		}

		public Socket getSocket() {
			return mSocket;
		}

		public boolean isAvailable() {
			if (mSocket != null && mSocket.isConnected() && !mSocket.isClosed()) {
				return true;
			} else
				return false;
		}

		/**
		 * Clears the reference even when close throws, so the object reports unavailable
		 * afterwards either way.
		 */
		public void close() {
			try {
				if (mSocket != null)
					mSocket.close();
				else {
					return;
				}
			} catch (java.io.IOException e) {
				return;
			} finally {
				mSocket = null;
			}
		}

		/**
		 * Logs the socket's address and flags. Any exception, such as from a null socket after
		 * close, is swallowed and nothing is logged.
		 */
		public void dump() {
			String host = null;
			int port = 0;
			boolean keepAlive = false;
			boolean isBound = false;
			boolean isConnected = false;
			boolean isClosed = false;

			try {
				host = mSocket.getInetAddress().getHostName();
				port = mSocket.getPort();
				keepAlive = mSocket.getKeepAlive();
				isBound = mSocket.isBound();
				isConnected = mSocket.isConnected();
				isClosed = mSocket.isClosed();
				String log = "[SocketObj::dump]InetAddress(" + host + ":" + port
						+ ")"
						+ String.format(
								"KeepAlive:%d, isBound:%d, isConnected:%d, isClosed:%d",
								keepAlive ? 1 : 0, isBound ? 1 : 0, isConnected ? 1 : 0,
								isClosed ? 1 : 0);

				Log.d("SocketPool", log);
			} catch (java.lang.Throwable e) {
			}

		}// end of dump
	}
}// end of SocketPool
