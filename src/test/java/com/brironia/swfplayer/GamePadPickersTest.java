/*
 * Drives the game pad's button popups under Robolectric and checks that the key and colour pickers
 * they start write the choice back to the tapped button, and that a saved profile loads again
 * through the profile picker. Each test taps a button on a fresh host, clicks a popup entry,
 * builds the started picker from the captured intent and clicks one of its list rows.
 */
package com.brironia.swfplayer;

import static com.brironia.swfplayer.gamepad.GamePadHost.clickInLatestPopup;
import static com.brironia.swfplayer.gamepad.GamePadHost.idle;
import static com.brironia.swfplayer.gamepad.GamePadHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import com.brironia.swfplayer.gamepad.GameButton;
import com.brironia.swfplayer.gamepad.GamePadHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The key, colour and profile pickers, reached from the game pad's edit mode and exit menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class GamePadPickersTest {
    /**
     * Rebuilt before each test; its pad, buttons and controller are what every test and helper
     * acts on.
     */
    private GamePadHost host;

    @Before
    public void setUp() throws Exception {
        host = new GamePadHost();
        host.pad.setInEditMode(true);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Taps the button, clicks the popup entry and opens the picker the popup starts. */
    private <T extends Activity> T openPicker(GameButton button, int entry, Class<T> picker) {
        tap(button);
        clickInLatestPopup(entry);
        // Takes the intent the popup entry queued on the application; building the picker from
        // that same intent hands it everything the entry put in it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    private static void pick(Activity picker, int listId, List<?> items, Object item) {
        ListView list = picker.findViewById(listId);
        // The item must be one the adapter lists, since indexOf gives -1 otherwise and the click
        // would point at no row.
        int i = items.indexOf(item);
        list.performItemClick(null, i, i);
        idle(0);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void keyPickerSetsTheTappedButtonsKey() throws Exception {
        GameButton button = host.buttons().get(0);
        KeycodeSelectActivity picker = openPicker(button, R.id.set_button_keycode, KeycodeSelectActivity.class);
        Start.screenshot(picker, "keycode_select");
        // 52 is Android's key code for X, so the button's label is expected to follow its new key.
        pick(picker, R.id.keycode_list, picker.adapter.getAllKeycodes(), 52);
        assertEquals(52, button.getKeyCode());
        assertEquals("X", button.getText().toString());
    }

    @Test
    public void colourPickerSetsTheTappedButtonsColour() throws Exception {
        GameButton button = host.buttons().get(0);
        ColorSelectActivity picker = openPicker(button, R.id.set_button_color, ColorSelectActivity.class);
        Start.screenshot(picker, "color_select");
        // "#FFFF00" is the same colour value as Color.YELLOW, which the button must then report.
        pick(picker, R.id.color_list, picker.adapter.getAllColors(), "#FFFF00");
        assertEquals(Color.YELLOW, button.getColor());
    }

    @Test
    public void savedProfileLoadsAgainThroughProfileSelectActivity() throws Exception {
        Start.screenshot(host.controller.get(), "gamepad");
        tap(host.buttons().get(2));
        // Removing the third button leaves two, and that layout is the one saved.
        clickInLatestPopup(R.id.remove_game_button);
        host.pad.saveProfile("two keys");
        host.pad.setProfile("default");
        // Back on default there are three buttons again, so saving the smaller layout left the
        // default profile as it was.
        assertEquals(3, host.buttons().size());

        ProfileSelectActivity picker = Robolectric.buildActivity(ProfileSelectActivity.class).setup().get();
        Start.screenshot(picker, "profile_select");
        // Index 2 of the listed profiles is expected to be the one just saved; the asserts below
        // prove it loaded by name and by button count.
        pick(picker, R.id.profile_list, picker.profileAdapter.getAllProfiles(),
                picker.profileAdapter.getAllProfiles().get(2));
        assertEquals("two keys", host.pad.getProfile());
        assertEquals(2, host.buttons().size());
    }
}
