/*
 * Drives BrowserActivity under Robolectric, always starting it from the main menu's browser entry
 * and reading what its embedded platform WebView was asked to do through ShadowWebView. The tests
 * cover search-versus-address input, progress and title feedback, every bottom-bar button,
 * fullscreen custom views, the Back-key menu, and the exit interstitial. They also cover how
 * SettingsPrefs values reach the web settings on create and on resume. Preferences are written
 * before open so the activity built afterwards reads them. Helpers reach the title and bottom bars
 * through their holder layouts and find the progress bar by a recursive search.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.swfplayer.ads.BrowserExitAdManager;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.view.HorizontalProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import brironia.webkit.WebSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserActivityTest {

    /**
     * Kept so a test can drive further lifecycle steps, such as pause and resume, after open.
     */
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;
    /**
     * The platform WebView inside the app's webView wrapper; its shadow records loads, history
     * calls and the installed chrome client.
     */
    private android.webkit.WebView child;

    @Before
    public void freshSingletons() {
        // Both would otherwise keep the previous test's application.
        ReflectionHelpers.setStaticField(SettingsPrefs.class, "instance", null);
        // Clearing the static instance fields before open lets the prefs set in the test be the
        // ones the new activity sees.
        ReflectionHelpers.setStaticField(BrowserExitAdManager.class, "instance", null);
    }

    /** Starts the browser through the main menu's entry. */
    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_browser).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The menu click only records the intent, so the browser is built and set up from it here.
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        activity = controller.get();
        // The test relies on the platform WebView being the first child of the view returned by
        // viewImpl.
        child = (android.webkit.WebView) ((ViewGroup) activity.webView.viewImpl()).getChildAt(0);
        // Lets the initial home page load and any other posted work finish before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView page() {
        return shadowOf(child);
    }

    private View titleBar() {
        return ((ViewGroup) activity.findViewById(R.id.fixed_titlebar_holder)).getChildAt(0);
    }

    private View bottomBar() {
        return ((ViewGroup) activity.findViewById(R.id.main_menubar_holder)).getChildAt(0);
    }

    /**
     * Depth-first search that returns the first HorizontalProgressBar in child order, or null when
     * the tree has none.
     */
    private static HorizontalProgressBar progressBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            HorizontalProgressBar found = v instanceof HorizontalProgressBar ? (HorizontalProgressBar) v
                    : v instanceof ViewGroup ? progressBar((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Setting the text and then firing IME_ACTION_GO mimics pressing Go on the keyboard, leaving
     * it to the activity to decide between search and address.
     */
    private void type(String text) {
        TextView search = activity.findViewById(R.id.search);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Sends only the key-down event and returns the newest dialog. If Back opened nothing, that is
     * whatever dialog was shown last.
     */
    private Dialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedWordsSearchWithTheChosenEngineAndUrlsLoad() throws Exception {
        // The engine choice is stored before open; the first page loaded is still the home page,
        // not a search.
        SettingsPrefs.getInstance().setSearchEngine(1);
        open();
        assertEquals("https://www.google.com/", page().getLastLoadedUrl());
        type("flash games");
        // Text with a space is treated as a search, with the space encoded as + in the query.
        assertEquals("https://www.baidu.com/s?wd=flash+games", page().getLastLoadedUrl());
        type("example.com");
        assertEquals("http://example.com/", page().getLastLoadedUrl());
        Start.screenshot(activity, "browser");
    }

    @Test
    public void pageTitleAndProgressShow() {
        open();
        HorizontalProgressBar progress = progressBar((ViewGroup) titleBar());
        ImageView refreshStop = activity.findViewById(R.id.refresh_stop);
        Drawable refresh = refreshStop.getDrawable();
        // Calls the chrome client the activity installed directly, as the engine would, to report
        // 40 percent.
        page().getWebChromeClient().onProgressChanged(child, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertNotSame(refresh, refreshStop.getDrawable());
        // The bar counts in hundredths of a percent: 40 percent becomes 4000.
        assertEquals(4000, progress.getProgress());
        assertTrue(activity.loading);
        page().getWebChromeClient().onReceivedTitle(child, "Flash Games");
        assertEquals("Flash Games", ((TextView) activity.findViewById(R.id.search)).getText().toString());
        // At 100 percent loading ends: the bar is hidden but keeps its space, and the original
        // refresh drawable instance comes back.
        page().getWebChromeClient().onProgressChanged(child, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertFalse(activity.loading);
        assertSame(refresh, refreshStop.getDrawable());
    }

    @Test
    public void bottomBarGoesBackForwardHomeReloadsStopsAndShares() {
        open();
        // Two history entries give the page somewhere to go back to, which enables the back
        // button.
        page().pushEntryToHistory("http://a.example/");
        page().pushEntryToHistory("http://b.example/");
        // A 50-then-100 progress cycle leaves the page loaded, so the refresh/stop button later
        // reloads instead of stopping.
        page().getWebChromeClient().onProgressChanged(child, 50);
        page().getWebChromeClient().onProgressChanged(child, 100);
        View back = activity.findViewById(R.id.content_bottombar_back_container);
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(1, page().getGoBackInvocations());
        activity.findViewById(R.id.content_bottombar_forward_container).performClick();
        assertEquals(1, page().getGoForwardInvocations());
        activity.loadUrl("http://c.example/");
        // The menu container acts as home: it loads the default home page over the page just
        // loaded.
        activity.findViewById(R.id.content_bottombar_menu_container).performClick();
        assertEquals("https://www.google.com/", page().getLastLoadedUrl());
        activity.findViewById(R.id.content_bottombar_refresh_stop_container).performClick();
        assertEquals(1, page().getReloadInvocations());
        // Progress at 30 marks the page as loading again, so the same button now stops. The reload
        // count therefore stays at 1.
        page().getWebChromeClient().onProgressChanged(child, 30);
        activity.findViewById(R.id.content_bottombar_refresh_stop_container).performClick();
        assertEquals(1, page().getReloadInvocations());
        activity.findViewById(R.id.content_bottombar_share_container).performClick();
        // Share opens the store page for the app's own package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.brironia.swfplayer", store.getDataString());
    }

    @Test
    public void settingsButtonOpensTheWebPageTab() {
        open();
        activity.findViewById(R.id.titlebar_settings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The settings screen opens on page index 1 of its ViewPager, the web page tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) settings.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void pageFullScreenCoversTheBarsUntilTheUserLeaves() {
        open();
        View video = new View(activity);
        final boolean[] hidden = new boolean[1];
        // Plays the engine's request to show a fullscreen view; the callback records when the
        // activity ends the custom view.
        page().getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        // The custom view is added to the window's content root, above both bars, which go GONE.
        assertEquals(activity.findViewById(android.R.id.content), video.getParent());
        assertEquals(View.GONE, titleBar().getVisibility());
        assertEquals(View.GONE, bottomBar().getVisibility());
        // Leaving goes through the Back menu's fullscreen entry, which runs the callback, detaches
        // the view and shows the bars again.
        pressBack().findViewById(R.id.menu_enter_exit_fullscreen).performClick();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, titleBar().getVisibility());
        assertEquals(View.VISIBLE, bottomBar().getVisibility());
    }

    @Test
    public void backOpensTheExitMenu() {
        open();
        // The first Back menu is used to show the gamepad, so its visibility flag turns true.
        pressBack().findViewById(R.id.menu_show_or_hide_gamepad).performClick();
        assertTrue(activity.gamePad.getVisible());
        Dialog menu = pressBack();
        // The fullscreen entry dismisses the menu, hides the title bar and shows a toast; pressing
        // it again from a new menu restores the bar.
        menu.findViewById(R.id.menu_enter_exit_fullscreen).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, titleBar().getVisibility());
        assertEquals(activity.getString(R.string.enter_or_exit_fullscreen_toast), ShadowToast.getTextOfLatestToast());
        pressBack().findViewById(R.id.menu_enter_exit_fullscreen).performClick();
        assertEquals(View.VISIBLE, titleBar().getVisibility());
        pressBack().findViewById(R.id.menu_load_profile).performClick();
        assertEquals(ProfileSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pressBack().findViewById(R.id.menu_edit_gamepad).performClick();
        assertTrue(activity.gamePad.isInEditMode());
    }

    @Test
    public void exitShowsTheInterstitialAndCloses() {
        open();
        // By the time open has idled the looper, the exit ad has been loaded.
        assertTrue(BrowserExitAdManager.getInstance().isAdLoaded());
        // The positive button of the Back dialog exits, which shows and consumes the ad and then
        // finishes the activity.
        pressBack().findViewById(R.id.positiveButton).performClick();
        assertFalse(BrowserExitAdManager.getInstance().isAdLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userAgentPluginAndLongPressSettingsReachTheWebViewOnCreateAndResume() {
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        // All three settings are stored before open so they are applied on create, then changed
        // and expected again after a resume.
        prefs.setUserAgent(0);
        prefs.setPluginState(1);
        prefs.setEnableLongPressEnterFullscreen(true);
        open();
        WebSettings settings = activity.webView.getSettings();
        assertTrue(child.getSettings().getUserAgentString().contains("X11; Linux"));
        // The plugin state and fullscreen flag are read by reflection from the app's WebSettings
        // fields.
        assertSame(WebSettings.PluginState.ON_DEMAND, ReflectionHelpers.getField(settings, "mPluginState"));
        assertTrue((Boolean) ReflectionHelpers.getField(settings, "mFlashFullscreenMode"));
        prefs.setUserAgent(1);
        prefs.setPluginState(2);
        prefs.setEnableLongPressEnterFullscreen(false);
        // Pausing and resuming the same activity, without recreating it, must apply the changed
        // preferences.
        controller.pause().resume();
        assertTrue(child.getSettings().getUserAgentString().contains("Mobile Safari"));
        assertSame(WebSettings.PluginState.OFF, ReflectionHelpers.getField(settings, "mPluginState"));
        assertFalse((Boolean) ReflectionHelpers.getField(settings, "mFlashFullscreenMode"));
    }

    @Test
    public void homeFollowsTheHomepageSetting() {
        // Homepage type 2 selects a preset page for the first load. Type 0 later switches to the
        // custom address, which the home button reads at click time.
        SettingsPrefs.getInstance().setHomepageType(2);
        open();
        assertEquals("https://www.baidu.com/", page().getLastLoadedUrl());
        SettingsPrefs.getInstance().setHomepageType(0);
        SettingsPrefs.getInstance().setCustomHomepage("http://home.example/");
        activity.findViewById(R.id.content_bottombar_menu_container).performClick();
        assertEquals("http://home.example/", page().getLastLoadedUrl());
    }
}
