/*
 * Checks the dialog that FlashHangHandler shows when it is sent message 12. The dialog must be
 * tracked and carry the flash_stops_working text. Its positive button must only dismiss it, and
 * its negative button must kill the app's own process. A recording Tracker delegate collects
 * category and action pairs, and ShadowProcess reports whether the process was killed.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.brironia.swfplayer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import brironia.util.Tracker;

@RunWith(RobolectricTestRunner.class)
public class FlashHangHandlerTest {

    private static AlertDialog reportHang(FlashHangHandler handler) {
        // Idling the main looper lets the message, and the dialog it shows, be handled before the
        // latest dialog is read.
        handler.sendEmptyMessage(12);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hangDialogShowsAndItsButtonsAct() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        new WebView(activity);
        final List<String> tracked = new ArrayList<>();
        // Only track is recorded, as category/action; forceTrack calls are dropped.
        Tracker.setTrackerDelegate(new Tracker.Delegate() {
            @Override
            public void track(String category, String action, String label, int value) {
                tracked.add(category + "/" + action);
            }

            @Override
            public void forceTrack(String category, String action, String label, int value) {
            }
        });
        FlashHangHandler handler = new FlashHangHandler();

        AlertDialog dialog = reportHang(handler);
        assertTrue(dialog.isShowing());
        assertEquals("flash/not_response", tracked.get(0));
        assertEquals(activity.getString(com.brironia.swfplayer.R.string.flash_stops_working),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second report is needed because the positive button dismissed the first dialog.
        dialog = reportHang(handler);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Clears the delegate so that later tests do not record into this list.
        Tracker.setTrackerDelegate(null);
    }
}
