package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.brironia.swfplayer.MainActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brironia.util.PriorityHandler;
import brironia.util.PriorityLooper;

/** The engine's prefetch and preread messages, sent to their handlers as the engine sends them. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchAndPrereadTest {
    static final String NEXT = "http://127.0.0.1/next.html";
    WebViewClassic engine;

    @Before
    public void page() {
        new WebView(Robolectric.buildActivity(MainActivity.class).setup().get());
        engine = JWebCoreJavaBridge.sCurrentWebView.get();
    }

    /** Makes the handler on a thread that loops like the engine's WebCore thread. */
    static <T extends PriorityHandler> T onWebCoreThread(Supplier<T> make) throws InterruptedException {
        BlockingQueue<T> made = new ArrayBlockingQueue<>(1);
        Thread thread = new Thread(() -> {
            PriorityLooper.prepare();
            made.add(make.get());
            PriorityLooper.loop();
        });
        thread.setDaemon(true);
        thread.start();
        return made.take();
    }

    /** Sends the message and waits until the handler's thread has handled it. */
    static void send(PriorityHandler handler, int what, int arg1, Object obj) throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
        handler.post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void prefetchStartsAndIsCancelled() throws Exception {
        PrefetchHandler prefetch = onWebCoreThread(() -> new PrefetchHandler(new Predictor()));
        send(prefetch, 1000, 0, NEXT);
        assertNotNull(Predictor.sPrefetchFrame);
        assertTrue(Predictor.sPrefetching.contains(NEXT));
        send(prefetch, 1001, 0, NEXT);
        assertFalse(Predictor.sPrefetching.contains(NEXT));
        prefetch.getHostHandler().getLooper().quit();
    }

    @Test
    public void prereadStatesRestartAndBlankTheReader() throws Exception {
        Prereader reader = Prereader.getInstance();
        reader.setWebView(engine);
        assertTrue(reader.startPreread(NEXT));
        PrereaderHandler states = onWebCoreThread(() -> new PrereaderHandler(reader));
        send(states, 103, Prereader.PrereaderState.PREREADING.ordinal(), NEXT);
        assertFalse(reader.startPreread(NEXT));
        send(states, 101, 0, null);
        assertTrue(reader.startPreread(NEXT));

        send(states, 103, Prereader.PrereaderState.PREREADING.ordinal(), NEXT);
        PrereadHandler pages = new PrereadHandler(reader);
        pages.obtainMessage(1, NEXT).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.startPreread(NEXT));
        pages.obtainMessage(2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView child = (android.webkit.WebView) ((ViewGroup) engine.getWebView().viewImpl()).getChildAt(0);
        assertEquals("about:blank", shadowOf(child).getLastLoadedUrl());
        states.getHostHandler().getLooper().quit();
    }
}
