/*
 * Tests SocketPool against loopback servers: a socket opened by the preconnect queue is reused, a
 * refused connection gives null, a socket put back is handed out again, and a connect that is
 * refused can succeed on a later try. Closing the server after one accept makes sure any socket
 * returned can only be the pooled one. The last test uses a Robolectric shadow of
 * NetworkObservatory to bind the server in the middle of takeSocket.
 */
package brironia.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import brironia.net.base.NetworkObservatory;
import brironia.net.http.ConnectionPreconnectQueue;

@RunWith(RobolectricTestRunner.class)
public class SocketPoolTest {

    @Test
    public void preconnectedSocketIsPooledAndTakenForTheRequest() throws Exception {
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        // The accept below fails after 5 seconds instead of hanging if the preconnect never
        // connects.
        server.setSoTimeout(5000);
        ConnectionPreconnectQueue.init().queueHost("localhost", port, "http");
        Socket accepted = server.accept();
        // from now on a new connection is refused, so only the pooled one can be taken
        server.close();
        SocketPool pool = SocketPoolManager.getInstance().getSocketPool();
        Socket sock = null;
        // The pooled socket may appear after accept returns, so the test tries up to 100 times, 20
        // ms apart, about 2 seconds in all.
        for (int i = 0; i < 100 && sock == null; i++) {
            sock = pool.takeSocket("localhost", port);
            Thread.sleep(20);
        }
        assertNotNull(sock);
        assertTrue(sock.isConnected());
        // The local port of the pooled socket matches the remote port seen by the server, which
        // proves it is the same connection that was accepted.
        assertEquals(accepted.getPort(), sock.getLocalPort());
        sock.close();
        accepted.close();
    }

    @Test
    public void refusedConnectionGivesNull() throws Exception {
        int port;
        // The port is bound only long enough to learn its number and is closed again, so the
        // connect in takeSocket is refused.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }
        assertNull(new SocketPool().takeSocket("127.0.0.1", port));
    }

    @Test
    public void socketPutBackForANumericAddressIsTakenAgain() throws Exception {
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        SocketPool pool = new SocketPool();
        Socket sock = pool.takeSocket("127.0.0.1", port);
        Socket accepted = server.accept();
        // from now on a new connection is refused, so only the pooled one can be taken
        server.close();
        // Putting the socket back is the only way the next take can succeed, because the server no
        // longer accepts connections.
        pool.putSocket(sock);
        assertSame(sock, pool.takeSocket("127.0.0.1", port));
        sock.close();
        accepted.close();
    }

    /** Binds the server when the pool reports its first try's time, so only a later try can connect. */
    @Implements(NetworkObservatory.class)
    public static class BindOnFirstReport {
        /**
         * Static, because Robolectric creates the shadow instances itself; the test sets it before
         * the call, and it is cleared after its first use.
         */
        static Callable<ServerSocket> bind;

        @Implementation
        protected void reportSocketConnectionTime(int connectionTime) throws Exception {
            if (bind != null) {
                bind.call();
                // Cleared so that only the first report binds the port; a second bind on the same
                // port would fail.
                bind = null;
            }
        }
    }

    @Test
    @Config(shadows = BindOnFirstReport.class)
    public void aLaterTryConnectsAfterARefusedOne() throws Exception {
        int port;
        // A free port is found and released, so the first try in takeSocket is refused.
        try (ServerSocket probe = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        ServerSocket[] server = new ServerSocket[1];
        BindOnFirstReport.bind = () -> server[0] = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        // Succeeds only if takeSocket tries again after the refused first try, whose report binds
        // the server.
        Socket sock = new SocketPool().takeSocket("127.0.0.1", port);
        assertNotNull(sock);
        assertTrue(sock.isConnected());
        sock.close();
        server[0].close();
    }
}
