/*
 * Sends the engine's prefetch and preread messages to PrefetchHandler, PrereaderHandler and
 * PrereadHandler. It checks the shared state they change: Predictor's static prefetch fields, what
 * Prereader.startPreread answers, and the URL the inner platform WebView last loaded. It also
 * calls JniUtil helpers directly: the TranscodeReadyGate hand-off, content URL sizes read through
 * a slow content provider, and JAssetManager reads, whose asset reference count must be unchanged
 * afterwards. Handlers that need a looping thread are built with onWebCoreThread, and send blocks
 * until a message has been handled.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.brironia.swfplayer.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import brironia.util.PriorityHandler;
import brironia.util.PriorityLooper;

/**
 * The engine's prefetch and preread messages, sent to their handlers as the engine sends them; and
 * the JNI helpers the engine calls from its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchAndPrereadTest {
    static final String NEXT = "http://127.0.0.1/next.html";
    WebViewClassic engine;

    @Before
    public void page() {
        // Building an activity and a WebView sets the engine that each test reads from the bridge.
        new WebView(Robolectric.buildActivity(MainActivity.class).setup().get());
        engine = JWebCoreJavaBridge.sCurrentWebView.get();
    }

    /** Makes the handler on a thread that loops like the engine's WebCore thread. */
    static <T extends PriorityHandler> T onWebCoreThread(Supplier<T> make) throws InterruptedException {
        // The one-slot queue hands the handler from the new thread to the caller, which blocks in
        // take until the handler exists.
        BlockingQueue<T> made = new ArrayBlockingQueue<>(1);
        Thread thread = new Thread(() -> {
            PriorityLooper.prepare();
            made.add(make.get());
            PriorityLooper.loop();
        });
        // Daemon, so a loop that is never quit does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return made.take();
    }

    /** Sends the message and waits until the handler's thread has handled it. */
    static void send(PriorityHandler handler, int what, int arg1, Object obj) throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
        // The countdown is posted after the message on the same handler, so once it runs the
        // message before it has been handled; await gives up after five seconds.
        handler.post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void prefetchStartsAndIsCancelled() throws Exception {
        PrefetchHandler prefetch = onWebCoreThread(() -> new PrefetchHandler(new Predictor()));
        // After message 1000 with the URL, the prefetch frame must be set and the URL must be in
        // the prefetching set; after 1001 the URL must be gone.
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
        // startPreread is expected to answer true here, false after state message 103 with
        // PREREADING as arg1, and true again after message 101.
        assertTrue(reader.startPreread(NEXT));
        PrereaderHandler states = onWebCoreThread(() -> new PrereaderHandler(reader));
        send(states, 103, Prereader.PrereaderState.PREREADING.ordinal(), NEXT);
        assertFalse(reader.startPreread(NEXT));
        send(states, 101, 0, null);
        assertTrue(reader.startPreread(NEXT));

        send(states, 103, Prereader.PrereaderState.PREREADING.ordinal(), NEXT);
        // PrereadHandler is built on the test thread, and its messages are run by idling the main
        // looper instead of through send.
        PrereadHandler pages = new PrereadHandler(reader);
        pages.obtainMessage(1, NEXT).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.startPreread(NEXT));
        // Message 2 is expected to make the inner WebView load about:blank.
        pages.obtainMessage(2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView child = (android.webkit.WebView) ((ViewGroup) engine.getWebView().viewImpl()).getChildAt(0);
        assertEquals("about:blank", shadowOf(child).getLastLoadedUrl());
        states.getHostHandler().getLooper().quit();
    }

    @Test
    public void transcodeGateOpensForAWaiterThatMissedTheNotify() throws Exception {
        JniUtil.TranscodeReadyGate gate = new JniUtil.TranscodeReadyGate();
        Thread waiter = new Thread(() -> {
            try {
                gate.awaitReady();
            } catch (InterruptedException e) {
            }
        });
        waiter.setDaemon(true);
        // markReady runs after the waiter saw the gate closed and before it waits
        synchronized (ReflectionHelpers.getField(gate, "monitor")) {
            waiter.start();
            while (waiter.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            gate.markReady();
        }
        // join is bounded at five seconds, so a waiter that never wakes fails the isAlive check
        // instead of hanging the test.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }

    /** Opens content://slow/N after N ms (a binder call: an interrupt does not cut it short), N bytes long; 0 is refused. */
    public static class SlowFiles extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            int ms = Integer.parseInt(uri.getLastPathSegment());
            if (ms == 0) {
                throw new SecurityException("no read permission");
            }
            // Parks until the whole delay has passed, looping because parkNanos can return early.
            for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; ) {
                LockSupport.parkNanos(end - System.nanoTime());
            }
            File file = new File(getContext().getCacheDir(), "slow" + ms);
            try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
                // setLength makes the cached file exactly ms bytes long, growing or truncating a
                // file left by an earlier call.
                data.setLength(ms);
            } catch (java.io.IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static long contentUrlSize(String url) {
        // contentUrlSize is private, so it is called by reflection.
        return ReflectionHelpers.callStaticMethod(JniUtil.class, "contentUrlSize", ClassParameter.from(String.class, url));
    }

    @Test
    public void contentSizesComeFromTheirOwnUrlAndARefusalWakesTheWaiter() throws Exception {
        Robolectric.setupContentProvider(SlowFiles.class, "slow");
        JniUtil.sContext = RuntimeEnvironment.getApplication();
        try {
            // the first answer comes after the one-second wait, while the second call waits for its own
            assertEquals(0, contentUrlSize("content://slow/1400"));
            // The 700 ms file is 700 bytes long, so its size comes back as 700.
            assertEquals(700, contentUrlSize("content://slow/700"));

            // The lock is taken before the thread starts, so the thread's notify cannot come
            // before wait releases the lock. A refused open must wake the waiter well inside the
            // five-second timeout.
            synchronized (JniUtil.sContentWaitObject) {
                new ContentUriThread(Uri.parse("content://slow/0")).start();
                long start = System.currentTimeMillis();
                JniUtil.sContentWaitObject.wait(5000);
                assertTrue(System.currentTimeMillis() - start < 4000);
            }
        } finally {
            // Cleared in finally so that later tests do not see this context.
            JniUtil.sContext = null;
        }
    }

    @Test
    public void assetReadsCloseTheirStreams() throws Exception {
        WebKitResources.setResources(RuntimeEnvironment.getApplication(), new File("target/resources.ap_").getAbsolutePath());
        JAssetManager assets = ReflectionHelpers.callConstructor(JAssetManager.class);
        // mNumRefs counts the asset manager's open references, and the test expects the same count
        // after all four reads.
        int open = ReflectionHelpers.getField(assets.assetManager, "mNumRefs");
        ReflectionHelpers.callInstanceMethod(assets, "readAccessBuffer", ClassParameter.from(String.class, "swf.htm"));
        assertTrue((int) ReflectionHelpers.getField(assets, "mDataLength") > 0);
        ReflectionHelpers.callInstanceMethod(assets, "readNonAssetAccessBuffer", ClassParameter.from(String.class, "AndroidManifest.xml"));
        assertTrue((int) ReflectionHelpers.getField(assets, "mDataLength") > 0);
        // The random reads take 4 bytes from offset 1, so mDataLength must be exactly 4.
        ReflectionHelpers.callInstanceMethod(assets, "readAccessRandom", ClassParameter.from(String.class, "swf.htm"),
                ClassParameter.from(long.class, 1L), ClassParameter.from(int.class, 4));
        assertEquals(4, (int) ReflectionHelpers.getField(assets, "mDataLength"));
        ReflectionHelpers.callInstanceMethod(assets, "readNonAssetAccessRandom", ClassParameter.from(String.class, "AndroidManifest.xml"),
                ClassParameter.from(long.class, 1L), ClassParameter.from(int.class, 4));
        assertEquals(4, (int) ReflectionHelpers.getField(assets, "mDataLength"));
        assertEquals(open, (int) ReflectionHelpers.getField(assets.assetManager, "mNumRefs"));
    }
}
