/*
 * Drives the date and time pickers that DialogPickers opens for a form input, under Robolectric,
 * and reads back the script that the engine's inner platform WebView last evaluated. The helper
 * press opens a picker, walks through the expected number of dialogs, presses one button on each
 * and idles the main looper so the click's work runs. A confirmed picker must write the chosen
 * value into the page, and a cancelled one must leave no evaluated script at all. Each test builds
 * an activity and a WebView, then reads the engine from JWebCoreJavaBridge.sCurrentWebView.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brironia.swfplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogPickersTest {

    /**
     * Confirms every dialog unchanged, so the value written back should equal the one passed in.
     */
    private static String pick(WebViewClassic engine, int inputType, String value, int dialogs) {
        return press(engine, inputType, value, dialogs, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the picker for a form input the way the engine does, turns it unless confirming, presses the button. */
    private static String press(WebViewClassic engine, int inputType, String value, int dialogs, int button) {
        // Clears the recorded dialogs so that getLatestDialog can only return one that this call
        // opened.
        ShadowDialog.reset();
        assertTrue(DialogPickers.showPicker(engine, inputType, value));
        for (int i = 0; i < dialogs; i++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Only non-positive presses change the dialog first, so a cancel that still wrote back
            // would show up as a script instead of null.
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // confirmed as opened
            } else if (dialog instanceof DatePickerDialog) {
                ((DatePickerDialog) dialog).updateDate(2020, 6, 20);
            } else {
                ((TimePickerDialog) dialog).updateTime(20, 20);
            }
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The engine's view holds a platform WebView as its first child; that WebView's shadow
        // keeps the last evaluated script, or null when none ran.
        android.webkit.WebView child = (android.webkit.WebView) ((android.view.ViewGroup)
                engine.getWebView().viewImpl()).getChildAt(0);
        return shadowOf(child).getLastEvaluatedJavascript();
    }

    @Test
    public void eachPickerWritesItsValueBackToThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new WebView(activity);
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();

        assertTrue(pick(engine, 9, "2012-03-05", 1).contains("e.value=\"2012-03-05\""));
        assertTrue(pick(engine, 10, "2012-03", 1).contains("e.value=\"2012-03\""));
        assertTrue(pick(engine, 11, "2012-W10", 1).contains("e.value=\"2012-W10\""));
        // week 1 of 2015 starts on 28 December 2014
        assertTrue(pick(engine, 11, "2015-W01", 1).contains("e.value=\"2015-W01\""));
        assertTrue(pick(engine, 12, "09:05", 1).contains("e.value=\"09:05\""));
        assertTrue(pick(engine, 13, "2012-03-05T14:07", 2).contains("e.value=\"2012-03-05T14:07\""));
        assertTrue(pick(engine, 8, "2012-03-05T14:07Z", 2).contains("e.value=\"2012-03-05T14:07Z\""));
        // Type 7 gets no picker, so showPicker returns false.
        assertEquals(false, DialogPickers.showPicker(engine, 7, ""));
    }

    @Test
    public void cancelLeavesTheFieldAlone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new WebView(activity);
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();

        // Null across these presses means that no script ran at all in this WebView since it was
        // built.
        assertNull(press(engine, 9, "2012-03-05", 1, DialogInterface.BUTTON_NEGATIVE));
        assertNull(press(engine, 12, "09:05", 1, DialogInterface.BUTTON_NEGATIVE));
        // Cancel on the date step of a date and time opens no time picker.
        assertNull(press(engine, 13, "2012-03-05T14:07", 1, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
