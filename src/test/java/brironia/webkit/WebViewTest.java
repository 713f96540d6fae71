/*
 * Tests the brironia WebView as a wrapper whose view is a host ViewGroup, with a platform
 * android.webkit.WebView under Robolectric's ShadowWebView as the host's first child. setUp builds
 * a fresh activity, wrapper, host and child for each test. The first test sends settings, loads,
 * history moves, JavaScript interfaces, keys and leaving full screen through the wrapper and
 * checks that each reaches the child. It also checks that callbacks fired on the child's clients
 * come back to the wrapper's own clients. The second checks that the wrapper's view interface acts
 * on the host and how embedded title bars behave once game mode is on.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brironia.swfplayer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private Activity activity;
    private WebView webView;
    private ViewGroup host;
    private android.webkit.WebView child;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = new WebView(activity);
        host = (ViewGroup) webView.viewImpl();
        // Tests rely on the platform WebView being the host's child at index 0.
        child = (android.webkit.WebView) host.getChildAt(0);
    }

    @Test
    public void browsesThroughTheEngine() {
        // Callbacks are recorded as text in arrival order so one string comparison checks both
        // content and order.
        final List<String> seen = new ArrayList<>();
        // A one-element array lets the anonymous client store the callback for later use.
        final WebChromeClient.CustomViewCallback[] shown = new WebChromeClient.CustomViewCallback[1];
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("TestAgent");
        // Read back only from the wrapper's settings below, not from the child's.
        settings.setFlashGameModeEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Records whether the wrapper itself, not the child, is passed as the view; the
                // expected line begins with true.
                seen.add((view == webView) + " started " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                seen.add("finished " + url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                seen.add("progress " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                seen.add("title " + title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                shown[0] = callback;
            }

            @Override
            public void onHideCustomView() {
                seen.add("hidden");
                // Passing the hide on to the stored callback is what lets the child's own callback
                // run at the end.
                shown[0].onCustomViewHidden();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(webView.viewImpl(), params);
        // Running the looper lets layout happen, so the host has a width to compare.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(params, host.getLayoutParams());
        // The child fills the host (its own frame is set by the platform's engine, absent here).
        assertTrue(host.getWidth() > 0);
        // The child is measured to the full host width.
        assertEquals(host.getWidth(), child.getMeasuredWidth());
        assertTrue(child.getSettings().getJavaScriptEnabled());
        assertEquals("TestAgent", child.getSettings().getUserAgentString());
        assertTrue(settings.getFlashGameModeEnabled());

        ShadowWebView shadow = shadowOf(child);
        webView.loadUrl("http://example.com/a");
        assertEquals("http://example.com/a", shadow.getLastLoadedUrl());
        assertEquals("http://example.com/a", webView.getUrl());
        assertEquals(child.getTitle(), webView.getTitle());
        // The wrapper's platform clients installed on the child are called directly, as the child
        // would call them while loading.
        android.webkit.WebViewClient childClient = shadow.getWebViewClient();
        android.webkit.WebChromeClient childChrome = shadow.getWebChromeClient();
        childClient.onPageStarted(child, "http://example.com/a", null);
        childChrome.onProgressChanged(child, 60);
        childChrome.onReceivedTitle(child, "Page A");
        childClient.onPageFinished(child, "http://example.com/a");
        // The expected order is the order the child callbacks were fired in.
        assertEquals("[true started http://example.com/a, progress 60, title Page A, finished http://example.com/a]",
                seen.toString());

        shadow.pushEntryToHistory("http://example.com/a");
        shadow.pushEntryToHistory("http://example.com/b");
        // Two pushed entries give a zero-based current index of 1, with the last pushed URL as
        // current item.
        assertEquals(1, webView.copyBackForwardList().getCurrentIndex());
        assertEquals("http://example.com/b", webView.copyBackForwardList().getCurrentItem().getUrl());
        assertTrue(webView.canGoBack());
        webView.goBack();
        assertEquals(1, shadow.getGoBackInvocations());
        // Going back must leave a forward step, so forward is now possible.
        assertTrue(webView.canGoForward());
        webView.goForward();
        assertEquals(1, shadow.getGoForwardInvocations());
        webView.reload();
        webView.stopLoading();
        // Only reload is counted; stopLoading is called but not checked.
        assertEquals(1, shadow.getReloadInvocations());

        Object js = new Object();
        webView.addJavascriptInterface(js, "VideoControl");
        assertSame(js, shadow.getJavascriptInterface("VideoControl"));

        // The child hands its keys to the platform's engine; here a recording one stands in.
        final List<KeyEvent> keys = new ArrayList<>();
        // The proxies are defined with the framework interfaces' own class loader, since Proxy
        // needs the interfaces visible from the loader it gets.
        ClassLoader loader = android.webkit.WebViewProvider.class.getClassLoader();
        Object keyDelegate = Proxy.newProxyInstance(loader,
                new Class<?>[] {android.webkit.WebViewProvider.ViewDelegate.class}, (p, m, a) -> keys.add((KeyEvent) a[0]));
        // Kept so the real provider can be put back after the keys are sent.
        Object engine = ReflectionHelpers.getField(child, "mProvider");
        // The provider proxy answers every call with the key delegate, so whichever accessor the
        // child uses returns it.
        ReflectionHelpers.setField(child, "mProvider", Proxy.newProxyInstance(loader,
                new Class<?>[] {android.webkit.WebViewProvider.class}, (p, m, a) -> keyDelegate));
        webView.simulateKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        webView.simulateKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // Restored before the assertions, so a failing assertion cannot leave the proxy in place
        // for the rest of the test.
        ReflectionHelpers.setField(child, "mProvider", engine);
        // One down and one up event, in that order.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());

        final boolean[] childHidden = new boolean[1];
        // The child's chrome client gets a custom view whose callback sets the flag checked at the
        // end.
        childChrome.onShowCustomView(new View(activity), () -> childHidden[0] = true);
        assertTrue(shown[0] != null);
        // Must reach the wrapper client's onHideCustomView, which calls the stored callback, which
        // in turn reaches the child's callback.
        webView.exitFullscreen();
        assertTrue(seen.contains("hidden"));
        assertTrue(childHidden[0]);
    }

    @Test
    public void viewCallsReachTheHostView() {
        // WebView's IViewImpl reaches WebViewImpl through the joined PrivateAccess names.
        View bar = new View(activity);
        // Views added through the view interface land in the host.
        webView.getIViewImpl().addView(bar);
        assertSame(host, bar.getParent());
        webView.getIViewImpl().removeView(bar);
        assertNull(bar.getParent());
        webView.getIViewImpl().setScrollX(7);
        webView.getIViewImpl().setScrollY(9);
        // X is read through the wrapper and Y on the host; both show the values set through the
        // interface.
        assertEquals(7, webView.getScrollX());
        assertEquals(9, host.getScrollY());
        // The engine wakes the host's scroll bars.
        host.setVerticalScrollBarEnabled(true);
        // Both are set so the wake call has vertical bars to show and the scroll cache read below
        // exists.
        host.setScrollbarFadingEnabled(true);
        webView.getIViewImpl().awakenScrollBars(0);
        // In the platform's scroll cache, state 1 is ON, meaning the bars were woken.
        assertEquals(1, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(host, "mScrollCache"), "state"));

        // The title bar is added to the host.
        webView.setEmbeddedTitleBar(bar);
        assertSame(host, bar.getParent());
        assertSame(bar, webView.getTitleBar());
        // In game mode a new title bar is not added; the old one is taken down.
        webView.gameModeDetectAlertDialogCallback(true);
        View other = new View(activity);
        webView.setEmbeddedTitleBar(other);
        assertNull(other.getParent());
        assertNull(bar.getParent());
        assertNull(webView.getTitleBar());
        // Taking the title bar down must leave the child WebView in the host.
        assertFalse(host.indexOfChild(child) < 0);
    }
}
