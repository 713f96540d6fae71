/*
 * Runs a back animation of WebViewPageAnimator until its listener reports the end. The host's
 * child WebView gets two history entries so there is a page to go back to, and a slide and a fade
 * are set for both directions. startScroll(-1) must start the animation. A loop then reads the
 * matrices and runs the main looper every 40 ms for at most 3 s, and the test checks that start
 * came first, end arrived and the animator stopped.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brironia.swfplayer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageAnimatorTest {

    @Test
    public void backAnimationRunsToItsEnd() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = new WebView(activity);
        // the host's child WebView loads no pages: its history is filled as two loads would
        android.webkit.WebView child = (android.webkit.WebView) ((android.view.ViewGroup) webView.viewImpl()).getChildAt(0);
        shadowOf(child).pushEntryToHistory("http://one.example/");
        // Two entries put the current index at 1, leaving one step back.
        shadowOf(child).pushEntryToHistory("http://two.example/");
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();

        // Filled in callback order, so index 0 shows which callback came first.
        final List<String> events = new ArrayList<>();
        WebViewPageAnimator animator = new WebViewPageAnimator(engine);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                events.add("start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                events.add("end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Each pass sets the slide with the second flag true and the fade with it false, first
        // forward, then backward, so either direction startScroll picks finds both set. New
        // instances each pass keep the directions from sharing animation state.
        for (boolean forward : new boolean[] {true, false}) {
            // Moves 100 px along x over 200 ms, well inside the 3 s limit of the loop.
            Animation slide = new TranslateAnimation(0, 100, 0, 0);
            slide.setDuration(200);
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            animator.setAnimation(forward, true, slide);
            animator.setAnimation(forward, false, fade);
        }

        // Must return true, meaning an animation started.
        assertTrue(animator.startScroll(-1));
        assertTrue(animator.isAnimating());
        long end = System.currentTimeMillis() + 3000;
        while (!events.contains("end") && System.currentTimeMillis() < end) {
            // the engine draws the pages with the animator's matrices on each frame
            assertNotNull(animator.getForwardMatrix());
            animator.getBackwardMatrix();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first recorded event must be the start; this throws if nothing was recorded.
        assertEquals("start", events.get(0));
        assertTrue(events.contains("end"));
        // Once the end is reported, the animator must no longer count as running.
        assertFalse(animator.isAnimating());
    }
}
