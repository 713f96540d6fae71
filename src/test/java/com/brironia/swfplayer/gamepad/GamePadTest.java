/*
 * Drives a GamePad laid over a WebView, built fresh for each test by GamePadHost, with simulated
 * touches, popup clicks and dialogs, then checks the keys the WebView received, vibration, toasts,
 * layout params and saved profiles. Buttons are found by their order among the pad's children, so
 * the tests rely on the default profile's three buttons coming first in a fixed order. Popups and
 * dialogs are reached through Robolectric's record of the latest one shown.
 */
package com.brironia.swfplayer.gamepad;

import static com.brironia.swfplayer.gamepad.GamePadHost.clickInLatestPopup;
import static com.brironia.swfplayer.gamepad.GamePadHost.idle;
import static com.brironia.swfplayer.gamepad.GamePadHost.tap;
import static com.brironia.swfplayer.gamepad.GamePadHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironia.swfplayer.KeycodeSelectActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.adapter.KeycodeSelectAdapter;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.utils.GamePadProfiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The xhdpi qualifier gives two pixels per dp, so the screen is 1280 by 720 pixels and the pixel
 * sizes asserted below are measured at that density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class GamePadTest {
    private GamePadHost host;
    private GamePad pad;

    @Before
    public void setUp() throws Exception {
        // The host clears the prefs singletons first, so no setting from an earlier test carries
        // over in memory.
        host = new GamePadHost();
        pad = host.pad;
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void buttonsAndRockerSendKeyDownAndUpToThePage() {
        // The third button sends key code 54, the platform's KEYCODE_Z.
        GameButton z = host.buttons().get(2);
        touch(z, MotionEvent.ACTION_DOWN, 5, 5);
        touch(z, MotionEvent.ACTION_UP, 5, 5);
        RockerView rocker = pad.getRocker();
        int r = rocker.getAreaRadius();
        // The rocker is 2r across with its centre at (r, r), so (r, 0) lies straight above the
        // centre and reads as up, key 19 (KEYCODE_DPAD_UP).
        touch(rocker, MotionEvent.ACTION_DOWN, r, 0);          // up
        // Moving to (2r, r), straight right of the centre, must release up before pressing right,
        // key 22, which the order of the expected list checks.
        touch(rocker, MotionEvent.ACTION_MOVE, 2 * r, r);      // right
        touch(rocker, MotionEvent.ACTION_UP, 2 * r, r);        // released
        assertEquals(Arrays.asList("down:54", "up:54", "down:19", "up:19", "down:22", "up:22"), host.keys);
    }

    @Test
    public void cancelledPressReleasesTheKey() {
        GameButton z = host.buttons().get(2);
        touch(z, MotionEvent.ACTION_DOWN, 5, 5);
        // A cancel must release the key just as a lift does, or it would stay held in the page.
        touch(z, MotionEvent.ACTION_CANCEL, 5, 5);
        assertEquals(Arrays.asList("down:54", "up:54"), host.keys);
    }

    @Test
    public void vibratesOnPressOnlyWhenSet() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        touch(host.buttons().get(0), MotionEvent.ACTION_DOWN, 5, 5);
        // Vibration is on by default and a press pulses for 10 ms.
        assertEquals(10, shadowOf(vibrator).getMilliseconds());

        host.close();
        // The new host clears the prefs singleton, so this only holds if setVibrate stores the
        // value where a fresh SettingsPrefs reads it back.
        SettingsPrefs.getInstance().setVibrate(false);
        host = new GamePadHost();
        shadowOf(vibrator).reset();
        touch(host.buttons().get(0), MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void editModeToastShowsOnlyTheFirstTime() {
        pad.setInEditMode(true);
        assertEquals(pad.getContext().getString(R.string.enter_gamepad_edit_toast), ShadowToast.getTextOfLatestToast());
        // Leaving and entering edit mode again must not show the toast again.
        pad.setInEditMode(false);
        pad.setInEditMode(true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void editModeAddsMovesResizesRemovesAndResets() {
        pad.setInEditMode(true);
        pad.showExitEditPopup();
        // The added button comes after the default three, so index 3 is the new one.
        clickInLatestPopup(R.id.add_button);
        assertEquals(4, host.buttons().size());
        GameButton added = host.buttons().get(3);

        // Dragging from (100, 100) to (120, 70) moves the button 20 px right and 30 px up.
        touch(added, MotionEvent.ACTION_DOWN, 100, 100);
        touch(added, MotionEvent.ACTION_MOVE, 120, 70);
        touch(added, MotionEvent.ACTION_UP, 120, 70);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) added.getLayoutParams();
        assertEquals(80, p.rightMargin);
        assertEquals(530, p.bottomMargin);

        tap(added);
        clickInLatestPopup(R.id.plus);
        clickInLatestPopup(R.id.plus);
        clickInLatestPopup(R.id.minus);
        // Two steps up and one down leave the button one size step above where it started.
        assertEquals(205, added.getLayoutParams().width);
        assertEquals(205, added.getLayoutParams().height);
        clickInLatestPopup(R.id.remove_game_button);
        assertEquals(3, host.buttons().size());

        pad.showExitEditPopup();
        clickInLatestPopup(R.id.add_button);
        pad.showExitEditPopup();
        clickInLatestPopup(R.id.reset_layout);
        // Resetting the layout drops the button just added and restores the default three.
        assertEquals(3, host.buttons().size());
    }

    @Test
    public void rockerKeysAndSizeChangeInEditMode() {
        pad.setInEditMode(true);
        RockerView rocker = pad.getRocker();
        int r = rocker.getAreaRadius();
        tap(rocker);
        // Edits made after another profile loads go to that profile.
        GamePadHost.latestPopup().dismiss();
        pad.setProfile("default");
        // The rocker fetched before setProfile is still the one asserted on below, so reloading a
        // profile keeps the same RockerView.
        tap(rocker);
        clickInLatestPopup(R.id.plus);
        assertEquals(r + 5, rocker.getAreaRadius());
        // Idling lets the resize be laid out, after which the view is twice the new radius tall.
        idle(0);
        assertEquals(2 * (r + 5), rocker.getHeight());

        clickInLatestPopup(R.id.left);
        // Choosing the left key starts KeycodeSelectActivity flagged as for the rocker; the test
        // builds that activity itself from the captured intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isRocker", false));
        KeycodeSelectActivity picker = Robolectric.buildActivity(KeycodeSelectActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.keycode_list);
        // 29 is KEYCODE_A; its index in the adapter's list gives the row to click.
        int position = ((KeycodeSelectAdapter) list.getAdapter()).getAllKeycodes().indexOf(29);
        list.performItemClick(list.getChildAt(position), position, position);
        idle(0);
        assertTrue(picker.isFinishing());
        assertEquals("A", ((TextView) GamePadHost.latestPopup().getContentView().findViewById(R.id.left)).getText());

        pad.setInEditMode(false);
        // With radius r + 5, (0, r + 5) is the left edge at the centre's height, so the new left
        // key is sent; the taps made while editing recorded no keys.
        touch(rocker, MotionEvent.ACTION_DOWN, 0, r + 5);
        assertEquals(Arrays.asList("down:29"), host.keys);
    }

    @Test
    public void profileNamesEmptyAndDefaultAreRefused() {
        for (String name : new String[] {"", "default"}) {
            pad.showSaveProfileDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText input = dialog.findViewById(R.id.profile_name);
            // The tip follows the typed name: an empty name and "default" each get their own
            // message.
            input.setText(name);
            TextView tip = dialog.findViewById(R.id.profile_tip);
            assertEquals(pad.getContext().getString(name.isEmpty()
                    ? R.string.save_profile_tip_empty : R.string.save_profile_tip_error), tip.getText());
            dialog.findViewById(R.id.positiveButton).performClick();
            idle(0);
            assertEquals(pad.getContext().getString(R.string.save_profile_failed), ShadowToast.getTextOfLatestToast());
        }
        // Two profiles exist before any save, so this count shows neither name was stored.
        assertEquals(2, GamePadProfiles.getAllProfiles(pad.getContext()).size());
    }

    @Test
    public void savingUnderANameTwiceKeepsOneProfile() {
        for (int i = 0; i < 2; i++) {
            pad.showSaveProfileDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.profile_name)).setText("mine");
            dialog.findViewById(R.id.positiveButton).performClick();
            idle(0);
        }
        assertEquals(pad.getContext().getString(R.string.save_profile_success), ShadowToast.getTextOfLatestToast());
        // A second save under "mine" replaces the first, leaving one profile more than the two
        // there before.
        assertEquals(3, GamePadProfiles.getAllProfiles(pad.getContext()).size());
        // The saved profile holds three keys, as many as the default layout has buttons.
        assertEquals(3, GamePadProfiles.findProfile(pad.getContext(), "mine").keys.size());
        assertNull(GamePadProfiles.findProfile(pad.getContext(), "yours"));
    }
}
