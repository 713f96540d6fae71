/*
 * Checks the samples list and the play history reached from the main menu: rows show names and
 * sizes or folders, a click opens the player with the right path and mode, and history entries go
 * one at a time or all at once after a confirm dialog. Each test clears three singletons first,
 * opens the screen from the intent the menu click started, and reads rows by asking the adapter
 * for fresh views, so nothing depends on the ListView having laid out.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SamplesAndHistoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshSingletons() {
        for (Class<?> c : new Class<?>[] {SettingsPrefs.class, UserPrefs.class, HistoryDatabase.class}) {
            // Each singleton's static instance would otherwise carry over from the previous test;
            // nulling it makes the next getInstance build a new one.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /** Clicks a main menu entry and starts the screen it asks for. */
    private static <T extends Activity> T openFromMenu(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter inflate a fresh row, independent of
        // what the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent click(Activity activity, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        // Returns the intent the click started and takes it off the queue; null when the click
        // started nothing, as for a missing file.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void samplesListWithNamesAndOpenInPlayer() throws Exception {
        SampleBrowserActivity samples = openFromMenu(R.id.menu_samples, SampleBrowserActivity.class);
        ListView list = samples.findViewById(R.id.sample_list);
        // Three bundled samples are expected; the first row shows its file name and a size of 30
        // bytes.
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Blue_Sky.swf", ((TextView) first.findViewById(R.id.download_title)).getText().toString());
        assertEquals("30 B", ((TextView) first.findViewById(R.id.download_size)).getText().toString());
        Start.screenshot(samples, "samples");

        Intent play = click(samples, list, 0);
        assertEquals(FlashPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file:///android_asset/samples/Blue_Sky.swf", play.getStringExtra("path"));
        assertNull(ShadowToast.getLatestToast());

        click(samples, list, 2);
        // The third sample is expected to raise the Halloween toast instead.
        assertEquals(samples.getString(R.string.toast_for_halloween), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playedFileIsListedAndReopens() throws Exception {
        File game = folder.newFile("game.swf");
        FlashPlayerActivity player = FlashPlayerActivityTest.start(FlashPlayerActivityTest.intent(game.getPath(), false));
        // Leaves the player through its back helper and confirms with the positive button, after
        // which the played file is expected as the newest history row.
        FlashPlayerActivityTest.back(player).findViewById(R.id.positiveButton).performClick();
        HistoryDatabase.getInstance(player).saveHistory(new HistoryItem("/gone/old.swf", 1, "default"));
        HistoryDatabase.getInstance(player).saveHistory(
                new HistoryItem("/videos/movie.swf", 2, "_video_controller_"));

        HistoryBrowserActivity history = openFromMenu(R.id.menu_history, HistoryBrowserActivity.class);
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(3, list.getAdapter().getCount());
        View newest = row(list, 0);
        assertEquals("game.swf", ((TextView) newest.findViewById(R.id.download_title)).getText().toString());
        // The second text of a history row holds the file's folder with a trailing slash, not a
        // size.
        assertEquals(game.getParent() + "/", ((TextView) newest.findViewById(R.id.download_size)).getText().toString());
        Start.screenshot(history, "history");

        Intent reopen = click(history, list, 0);
        assertEquals(game.getPath(), reopen.getStringExtra("path"));
        // The played file reopens without a type extra, unlike the video-controller entry in the
        // next test.
        assertNull(reopen.getStringExtra("type"));
        // Position 2 names one of the paths never created, so no activity starts and a toast says
        // the file is unavailable.
        assertNull(click(history, list, 2));
        assertEquals(history.getString(R.string.file_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoModeEntryReopensInVideoMode() {
        // A built but not set-up MainActivity is enough as the Context for the database.
        HistoryDatabase.getInstance(Robolectric.buildActivity(MainActivity.class).get())
                .saveHistory(new HistoryItem("http://example.com/movie.swf", 2, "_video_controller_"));
        HistoryBrowserActivity history = openFromMenu(R.id.menu_history, HistoryBrowserActivity.class);
        ListView list = history.findViewById(R.id.history_list);
        assertEquals("video", click(history, list, 0).getStringExtra("type"));
    }

    @Test
    public void removeOneAndClearAllAfterConfirm() {
        HistoryDatabase db = HistoryDatabase.getInstance(Robolectric.buildActivity(MainActivity.class).get());
        db.saveHistory(new HistoryItem("/a/one.swf", 1, "default"));
        db.saveHistory(new HistoryItem("/a/two.swf", 2, "default"));
        db.saveHistory(new HistoryItem("/a/three.swf", 3, "default"));
        HistoryBrowserActivity history = openFromMenu(R.id.menu_history, HistoryBrowserActivity.class);
        ListView list = history.findViewById(R.id.history_list);

        // Long-clicking row 1, the entry for /a/two.swf, opens a confirm dialog; cancel keeps all
        // three rows and confirm deletes only that entry from both list and database.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(3, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertNull(db.findByPath("/a/two.swf"));

        // The title bar's delete icon asks before clearing all.
        View titleIcon = ((android.view.ViewGroup) history.findViewById(R.id.customtitleview_iconbtn_box)).getChildAt(0);
        titleIcon.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        assertEquals(2, db.getHistory().size());
        titleIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Drains the main looper so work posted by clearing all has run before the list and
        // database are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(db.getHistory().isEmpty());
    }
}
