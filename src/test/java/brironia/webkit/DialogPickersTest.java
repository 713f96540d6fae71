package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

    /** Opens the picker for a form input the way the engine does and confirms each dialog. */
    private static String pick(WebViewClassic engine, int inputType, String value, int dialogs) {
        ShadowDialog.reset();
        assertTrue(DialogPickers.showPicker(engine, inputType, value));
        for (int i = 0; i < dialogs; i++) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        assertTrue(pick(engine, 12, "09:05", 1).contains("e.value=\"09:05\""));
        assertTrue(pick(engine, 13, "2012-03-05T14:07", 2).contains("e.value=\"2012-03-05T14:07\""));
        assertTrue(pick(engine, 8, "2012-03-05T14:07Z", 2).contains("e.value=\"2012-03-05T14:07Z\""));
        assertEquals(false, DialogPickers.showPicker(engine, 7, ""));
    }
}
