package brironia.net.socket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketPoolTest {

    @Test
    public void connectsToLocalServerAndReusesThePooledSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            SocketPool pool = SocketPoolManager.getInstance().getSocketPool();
            Socket sock = pool.takeSocket("localhost", server.getLocalPort());
            assertNotNull(sock);
            assertTrue(sock.isConnected());
            assertTrue(pool.putSocket(sock));
            assertSame(sock, pool.takeSocket("localhost", server.getLocalPort()));
            sock.close();
        }
    }

    @Test
    public void refusedConnectionGivesNull() throws Exception {
        int port;
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }
        assertNull(new SocketPool().takeSocket("127.0.0.1", port));
    }
}
