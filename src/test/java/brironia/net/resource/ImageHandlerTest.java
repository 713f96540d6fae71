/*
 * Runs ImageHandler against a local HttpServer that records every request path. The server returns
 * a JSON usage config for paths starting with /imageclientconf and a five-byte JPEG for every
 * other path. One test waits for the config, checks that a page image is fetched through the
 * server, and checks the rewritten URL once compression is set. The other test checks that an
 * identity Content-Encoding leaves the body unchanged.
 */
package brironia.net.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brironia.util.UrlSafeBase64;
import brironia.webkit.WebResourceResponse;

@RunWith(RobolectricTestRunner.class)
public class ImageHandlerTest {
    private HttpServer server;
    private String base;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private volatile String contentEncoding;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, so parallel runs do not
        // collide.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            // Paths are recorded on the server's threads, so the list is synchronized for the test
            // thread to read.
            paths.add(path);
            byte[] body;
            if (path.startsWith("/imageclientconf")) {
                // Every network type is given usage 1; the first test expects this to appear as an
                // access rate of 100 for WIFI.
                body = "{\"data\":{\"usage\":{\"wifi\":1,\"3g\":1,\"4g\":1,\"2g\":1,\"lan\":1}}}"
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                // Five bytes, the first two being the JPEG start-of-image marker, so the body
                // length checks below can tell the body was passed through unchanged.
                body = new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                // Read on the server thread while a test sets it, which is why the field is
                // volatile.
                if (contentEncoding != null) {
                    exchange.getResponseHeaders().set("Content-Encoding", contentEncoding);
                }
            }
            // The fixed length is sent up front, so the response is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the port actually bound, because port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ResourceHandlers.init(RuntimeEnvironment.getApplication());
        ImageHandler.init(base);
    }

    @After
    public void stopServer() {
        ResourceHandlers.pause();
        server.stop(0);
    }

    @Test
    public void imageIsFetchedFromTheImageServer() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The config is loaded in the background after init, so the test polls for up to 5 seconds
        // until the WIFI rate is no longer 0.
        while (ImageHandler.ImageConf.getInstance().getAccessRate("WIFI") == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(100, ImageHandler.ImageConf.getInstance().getAccessRate("WIFI"));

        String page = "http://example.com/pic/cat.jpg";
        WebResourceResponse resp = ResourceHandlers.processResource(page);
        assertNotNull(resp);
        assertEquals("image/jpeg", resp.getMimeType());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = resp.getData()) {
            in.transferTo(bytes);
        }
        assertEquals(5, bytes.size());
        // The server path is "/image/", then the page URL in UrlSafeBase64, then the quality
        // option "q=60", also in UrlSafeBase64.
        assertTrue(paths.contains("/image/" + UrlSafeBase64.encode(page) + "/" + UrlSafeBase64.encode("q=60")));

        // with compression on, a request for an image is pointed at the image server
        ResourceHandlers.setResourceCompressionLevel(ResourceHandlers.RESOURCE_TYPE_IMAGE,
                ResourceHandlers.COMPRESSION_LEVEL_BALANCE);
        ResourceRequestContext ctx = ResourceHandlers.interceptRequestContextIfNeeded(
                new ResourceRequestContext.Builder().method("GET").url(page).build());
        // With the balance level, the rewritten URL points at the local server and asks for "q=45"
        // instead of "q=60".
        assertEquals(base + "/image/" + UrlSafeBase64.encode(page) + "/" + UrlSafeBase64.encode("q=45"), ctx.url);
        // The parsed uri must agree with the rewritten url, so the request really goes to the
        // local server.
        assertEquals("127.0.0.1", ctx.uri.getHost());
    }

    @Test
    public void identityEncodedImageKeepsItsBody() throws Exception {
        // With an "identity" encoding, the five bytes should come back exactly as they were sent.
        contentEncoding = "identity";
        WebResourceResponse resp = ResourceHandlers.processResource("http://example.com/pic/dog.jpg");
        InputStream in = resp.getData();
        assertNotNull(in);
        assertEquals(5, in.readAllBytes().length);
        in.close();
    }
}
