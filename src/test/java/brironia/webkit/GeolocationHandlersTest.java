/*
 * Runs GeolocationRequestHandler on its own PriorityLooper thread, as the engine's WebCore thread
 * would, and collects answers through a ValueCallback while the test idles the main looper. The
 * test sends message 3 for an origin. It then expects a query for that origin to answer true and
 * the listing to hold just that origin. After message 2, the same query must answer false.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brironia.util.PriorityLooper;

@RunWith(RobolectricTestRunner.class)
public class GeolocationHandlersTest {

    /**
     * Holds four answers; add throws IllegalStateException if a fifth arrives unread.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
    private final ValueCallback<Object> callback = new ValueCallback<Object>() {
        @Override
        public void onReceiveValue(Object value) {
            answers.add(value);
        }
    };

    /** Waits on the UI thread for the answer the request thread posts back. */
    private Object answer() throws InterruptedException {
        // Answers are posted to the main looper, so it is idled here; after five seconds with
        // none, poll returns null and the assert fails.
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers.poll();
    }

    private static Message allowedQuery(String origin, ValueCallback<Object> callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("origin", origin);
        request.put("callback", callback);
        // Message 1 carries a map holding the origin and the callback that receives the answer.
        return Message.obtain(null, 1, request);
    }

    @Test
    public void permissionRequestsAreAnsweredOnTheUiThread() throws Exception {
        GeolocationPermissionsClassic permissions = new GeolocationPermissionsClassic();
        final GeolocationRequestHandler[] requests = new GeolocationRequestHandler[1];
        final BlockingQueue<Boolean> ready = new ArrayBlockingQueue<>(1);
        Thread webCore = new Thread(() -> {
            PriorityLooper.prepare();
            requests[0] = new GeolocationRequestHandler(permissions);
            // Signals that the handler exists, so the test thread does not read requests[0] before
            // it is set.
            ready.add(true);
            PriorityLooper.loop();
        });
        webCore.start();
        ready.take();
        GeolocationRequestHandler handler = requests[0];

        handler.sendMessage(Message.obtain(null, 3, "http://maps.example"));
        handler.sendMessage(allowedQuery("http://maps.example", callback));
        assertEquals(true, answer());
        handler.sendMessage(Message.obtain(null, 0, callback));
        assertEquals(Collections.singleton("http://maps.example"), answer());
        handler.sendMessage(Message.obtain(null, 2, "http://maps.example"));
        handler.sendMessage(allowedQuery("http://maps.example", callback));
        assertEquals(false, answer());

        // Quits the host handler's looper so the thread's loop can end.
        handler.getHostHandler().getLooper().quit();
    }
}
