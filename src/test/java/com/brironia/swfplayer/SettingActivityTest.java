/*
 * Drives the settings screen through its toggle buttons and radio-choice dialogs and checks that
 * each choice is written to SettingsPrefs, shown as a row label or button background, and still
 * shown when a second settings screen opens. Every test starts from a fresh SettingsPrefs
 * singleton, opens the screen from the main menu or with a type extra, and uses helpers that click
 * a row and then a choice in the latest dialog. Drag and drop and a custom homepage add a confirm
 * or edit dialog whose cancel or empty input leaves the setting as it was.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.brironia.swfplayer.prefs.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        // The singleton would otherwise keep the previous test's application.
        Field instance = SettingsPrefs.class.getDeclaredField("instance");
        // The field is private, so access must be opened before the static can be nulled.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Opens the settings screen through the main menu's entry. */
    static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The settings entry must start SettingActivity; the screen is then built from that exact
        // intent.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and then a choice of the radio dialog it opens; returns that dialog. */
    private static Dialog choose(Activity activity, int row, int choice) {
        activity.findViewById(row).performClick();
        // The row's click is expected to show its dialog at once, so the latest dialog is the one
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    private static int background(Activity activity, int button) {
        // Compares by the drawable resource id the background was loaded from, e.g. setting_open
        // for a switched-on toggle and setting_close for an off one.
        return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void generalChoicesShowAreSavedAndSurviveRestart() throws Exception {
        SettingActivity activity = openSettings();
        Start.screenshot(activity, "settings_general");
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        // One click each flips a switch; the asserts below expect fullscreen on and the game pad
        // and vibration off afterwards.
        activity.findViewById(R.id.setting_fullscreen_btn).performClick();
        activity.findViewById(R.id.setting_show_gamepad_btn).performClick();
        activity.findViewById(R.id.setting_vibrate_btn).performClick();
        // Picking a colour closes its dialog straight away.
        assertFalse(choose(activity, R.id.setting_flash_bgcolor_ll, R.id.choose_black_rb).isShowing());
        choose(activity, R.id.setting_flash_orientation_ll, R.id.choose_landscape_rb);
        assertTrue(prefs.isEnableFullscreen());
        assertFalse(prefs.isShowGamepad());
        assertFalse(prefs.isVibrate());
        // Black is stored as 1 and landscape as 2.
        assertEquals(1, prefs.getFlashBgColor());
        assertEquals(2, prefs.getFlashOrientation());

        // A second screen reads the same SettingsPrefs instance, so its labels and backgrounds
        // must match what was saved.
        SettingActivity again = openSettings();
        assertEquals("Black", text(again, R.id.setting_flash_bgcolor_name));
        assertEquals("Landscape", text(again, R.id.setting_flash_orientation_name));
        assertEquals(R.drawable.setting_open, background(again, R.id.setting_fullscreen_btn));
        assertEquals(R.drawable.setting_close, background(again, R.id.setting_show_gamepad_btn));
        assertEquals(R.drawable.setting_close, background(again, R.id.setting_vibrate_btn));
    }

    @Test
    public void qualityTakesEachOfSixValues() {
        SettingActivity activity = openSettings();
        int[] choices = {R.id.choose_low_rb, R.id.choose_medium_rb, R.id.choose_high_rb,
                R.id.choose_best_rb, R.id.choose_autohigh_rb, R.id.choose_autolow_rb};
        String[] values = {"low", "medium", "high", "best", "autohigh", "autolow"};
        String[] labels = {"Low", "Medium", "High", "Best", "Auto high", "Auto low"};
        // Reopens the quality dialog for each choice on the same screen, e.g. i = 4 picks
        // choose_autohigh_rb, stores "autohigh" and labels the row "Auto high".
        for (int i = 0; i < choices.length; i++) {
            choose(activity, R.id.setting_flash_quality_ll, choices[i]);
            assertEquals(values[i], SettingsPrefs.getInstance().getFlashQuality());
            assertEquals(labels[i], text(activity, R.id.setting_flash_quality_name));
        }
    }

    @Test
    public void dragAndDropAsksBeforeTurningOnButNotOff() {
        SettingActivity activity = openSettings();
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        activity.findViewById(R.id.setting_drag_and_drop_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.negativeButton).performClick();
        // Cancelling the warning closes it and leaves drag and drop off.
        assertFalse(ask.isShowing());
        assertFalse(prefs.isEnableDragDrop());

        activity.findViewById(R.id.setting_drag_and_drop_btn).performClick();
        Dialog ask2 = ShadowDialog.getLatestDialog();
        assertEquals("Drag and drop", ((TextView) ask2.findViewById(R.id.title)).getText().toString());
        ask2.findViewById(R.id.positiveButton).performClick();
        assertTrue(prefs.isEnableDragDrop());
        assertEquals(R.drawable.setting_open, background(activity, R.id.setting_drag_and_drop_btn));

        activity.findViewById(R.id.setting_drag_and_drop_btn).performClick();
        // Turning it off again shows no dialog: the latest one is still the confirm from before.
        assertSame(ask2, ShadowDialog.getLatestDialog());
        assertFalse(prefs.isEnableDragDrop());
    }

    @Test
    public void webPageTabChoicesShowAreSavedAndSurviveRestart() throws Exception {
        // The browser's settings button opens this tab with type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("type", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Type 1 selects the pager's second page, the web page tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        Start.screenshot(activity, "settings_webpage");
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        choose(activity, R.id.setting_homepage_ll, R.id.choose_baidu_rb);
        choose(activity, R.id.setting_search_engine_ll, R.id.choose_baidu_rb);
        choose(activity, R.id.setting_useragent_ll, R.id.choose_desktop_rb);
        // The plugin dialog stays open, so two choices can follow one another.
        Dialog plugin = choose(activity, R.id.setting_flash_player_ll, R.id.choose_on_demand_rb);
        // On demand is stored as 1, and off, clicked next in the same dialog, as 2.
        assertEquals(1, prefs.getPluginState());
        plugin.findViewById(R.id.choose_off_rb).performClick();
        activity.findViewById(R.id.setting_long_press_fullscreen_btn).performClick();
        // Baidu is stored as homepage type 2 but as search engine 1, and desktop as user agent 0.
        assertEquals(2, prefs.getHomepageType());
        assertEquals(1, prefs.getSearchEngine());
        assertEquals(0, prefs.getUserAgent());
        assertEquals(2, prefs.getPluginState());
        assertTrue(prefs.isEnableLongPressEnterFullscreen());

        SettingActivity again = openSettings();
        assertEquals("Baidu", text(again, R.id.setting_homepage_name));
        assertEquals("Baidu", text(again, R.id.setting_search_engine_name));
        assertEquals("Desktop", text(again, R.id.setting_useragent_name));
        // The menu-opened screen must show the web page choices saved on the other screen.
        assertEquals("Off", text(again, R.id.setting_flash_player_name));
        assertEquals(R.drawable.setting_open, background(again, R.id.setting_long_press_fullscreen_btn));
    }

    @Test
    public void customHomepageIsTypedAndAnEmptyOneRefused() {
        SettingActivity activity = openSettings();
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        choose(activity, R.id.setting_homepage_ll, R.id.choose_custom_rb);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Saving an empty address is refused with a toast, and homepage type 1, labelled Google,
        // stays.
        edit.findViewById(R.id.positiveButton).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getHomepageType());
        assertEquals("Google", text(activity, R.id.setting_homepage_name));

        choose(activity, R.id.setting_homepage_ll, R.id.choose_custom_rb);
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.homepage_url)).setText("http://example.org/");
        edit.findViewById(R.id.positiveButton).performClick();
        // A non-empty address closes the dialog and switches the homepage to type 0, labelled
        // Custom.
        assertFalse(edit.isShowing());
        assertEquals(0, prefs.getHomepageType());
        assertEquals("http://example.org/", prefs.getCustomHomepage());
        assertEquals("Custom", text(activity, R.id.setting_homepage_name));
    }
}
