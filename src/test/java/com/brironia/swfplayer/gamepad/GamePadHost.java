package com.brironia.swfplayer.gamepad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.prefs.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import brironia.webkit.WebView;

/**
 * Builds the game pad as the browser and the Flash player do: a RelativeLayout holding a brironia
 * WebView and a GamePad over it (setWebView before setProfile), and records the key events that
 * reach the engine's child WebView as "down:code" / "up:code".
 */
public final class GamePadHost {
    public final ActivityController<Activity> controller;
    public final GamePad pad;
    public final List<String> keys = new ArrayList<>();

    public GamePadHost() throws Exception {
        // The prefs singletons outlive a test's application; each test starts from fresh prefs.
        for (Class<?> c : new Class<?>[] {SettingsPrefs.class, UserPrefs.class}) {
            // Relies on each prefs class holding its singleton in a static field named "instance";
            // after a rename this throws NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // setup() takes the activity through create, start and resume, so it is already showing
        // when the views are added.
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        RelativeLayout root = new RelativeLayout(activity);
        WebView webView = new WebView(activity);
        root.addView(webView.viewImpl(), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        pad = new GamePad(activity);
        pad.setWebView(webView);
        pad.setProfile("default");
        // Added after the WebView, the pad is drawn over it and gets touches before it.
        root.addView(pad, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // If no android.webkit.WebView sits under viewImpl, child returns null and recordKeys
        // fails on it.
        recordKeys(child(webView.viewImpl()));
        // idle(0) runs only the work that is already due, without moving the clock.
        idle(0);
    }

    /**
     * The child WebView hands its keys to the platform's engine (its provider's view delegate);
     * this puts a recording delegate in front of the one the test host has.
     */
    private void recordKeys(View child) {
        // Reads the platform WebView's internal provider field; the name has to match the
        // framework class Robolectric loads.
        Object engine = ReflectionHelpers.getField(child, "mProvider");
        Object views = ReflectionHelpers.callInstanceMethod(engine, "getViewDelegate");
        // Uses the framework's class loader so the proxy can implement its WebViewProvider
        // interfaces.
        ClassLoader loader = android.webkit.WebViewProvider.class.getClassLoader();
        Object recorder = Proxy.newProxyInstance(loader,
                new Class<?>[] {android.webkit.WebViewProvider.ViewDelegate.class}, (p, m, a) -> {
                    if (m.getName().equals("dispatchKeyEvent")) {
                        KeyEvent e = (KeyEvent) a[0];
                        keys.add((e.getAction() == KeyEvent.ACTION_DOWN ? "down:" : "up:") + e.getKeyCode());
                        // Returning true marks the key as handled, so the host's own delegate
                        // never sees key events.
                        return true;
                    }
                    // All other delegate calls go to the delegate the engine had before.
                    return m.invoke(views, a);
                });
        // The outer proxy replaces mProvider: getViewDelegate gives the recorder, and every other
        // call reaches the original engine.
        ReflectionHelpers.setField(child, "mProvider", Proxy.newProxyInstance(loader,
                new Class<?>[] {android.webkit.WebViewProvider.class},
                (p, m, a) -> m.getName().equals("getViewDelegate") ? recorder : m.invoke(engine, a)));
    }

    /**
     * Depth-first search. Returns v itself when it is a platform WebView, the first one found
     * below it otherwise, and null when there is none.
     */
    private static View child(View v) {
        if (v instanceof android.webkit.WebView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = child(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public List<GameButton> buttons() {
        List<GameButton> list = new ArrayList<>();
        for (int i = 0; i < pad.getChildCount(); i++) {
            // Only direct GameButton children are kept, in child order. The rocker is left out,
            // and tests that pick a button by index depend on this order.
            if (pad.getChildAt(i) instanceof GameButton) {
                list.add((GameButton) pad.getChildAt(i));
            }
        }
        return list;
    }

    /** Sends one touch action at (x, y) in the view (raw coordinates the same). */
    public static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The raw coordinates equal (x, y) because
        // the event has no window offset.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Once recycled the event goes back to the pool, so handlers must not keep it past
        // dispatch.
        e.recycle();
    }

    /** A quick tap, which edit mode reads as "open this one's popup". */
    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
        // Lets the popup the tap posts appear before latestPopup reads it.
        idle(0);
    }

    public static PopupWindow latestPopup() {
        // This is the last popup shown in the whole app, not only by the pad; it is null if none
        // has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void clickInLatestPopup(int id) {
        latestPopup().getContentView().findViewById(id).performClick();
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public void close() {
        // Ends the activity in lifecycle order, so it can stop whatever it started.
        controller.pause().stop().destroy();
    }
}
