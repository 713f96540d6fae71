/*
 * Tests FileBrowserActivity on a real directory tree rebuilt under
 * FileDirectory.EXTERNAL_STORAGE_FILE before each test. Static helpers start the screen from a
 * main-menu entry, wait for the asynchronous listing to reach the adapter, and find list rows by
 * file name. The tests check the sort order and hiding of dot files, breadcrumb navigation, which
 * file types open the player in normal and video modes, and delete-after-confirm on long press.
 * The helpers are static and package-visible, so other tests in the package can call them.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.swfplayer.view.directory.FileDirectory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBrowserActivityTest {

    private final File root = FileDirectory.EXTERNAL_STORAGE_FILE;

    /** A tree made for the run: two folders, three files and a hidden one, in mixed case. */
    @Before
    public void makeTree() throws Exception {
        // Deleting first removes anything left by an earlier test, so each test starts with
        // exactly this tree.
        delete(root);
        // A name ending in / becomes a folder. Any other name becomes an empty file whose parent
        // folders are made first, so Games/level.swf also creates Games.
        for (String name : new String[] {"zeta/", "Games/level.swf", "b.swf", "A.flv", "notes.txt", ".hidden"}) {
            File f = new File(root, name);
            if (name.endsWith("/")) {
                f.mkdirs();
            } else {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
        }
    }

    /**
     * Deletes children before their folder because File.delete fails on a non-empty directory.
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    /** Starts the screen from the main menu's entry. */
    static FileBrowserActivity open(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
        FileBrowserActivity activity = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the delayed refresh and waits for the load task to hand its list back. */
    static void settle(FileBrowserActivity activity) throws Exception {
        // Up to 100 rounds of 300 ms of looper time plus a 20 ms real sleep, so a background load
        // can finish and post its result. It returns on the first round where the list is visible
        // with at least one item. An empty folder waits all rounds and then returns without
        // failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (activity.fileList.getVisibility() == View.VISIBLE && activity.adapter.getCount() > 0) {
                return;
            }
            Thread.sleep(20);
        }
    }

    static List<String> names(FileBrowserActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // Adapter items are File objects, so rows are named by their last path segment.
            names.add(((File) activity.adapter.getItem(i)).getName());
        }
        return names;
    }

    static View row(FileBrowserActivity activity, String name) {
        int position = names(activity).indexOf(name);
        // Builds a fresh row view from the adapter instead of using an on-screen child, so it
        // works whether or not the row is laid out. An unknown name gives position -1.
        return activity.adapter.getView(position, null, activity.fileList);
    }

    static void tap(FileBrowserActivity activity, String name) {
        int position = names(activity).indexOf(name);
        // The row's position is passed both as position and as id.
        activity.fileList.performItemClick(row(activity, name), position, position);
    }

    static boolean longPress(FileBrowserActivity activity, String name) {
        ListView list = activity.fileList;
        int position = names(activity).indexOf(name);
        // Calls the long-click listener directly and returns whether it handled the press.
        return list.getOnItemLongClickListener().onItemLongClick(list, row(activity, name), position, position);
    }

    /**
     * Depth-first search for a TextView whose text equals the label exactly, or null when none
     * matches.
     */
    static TextView crumb(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = crumb(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browsesFoldersSortedWithBreadcrumb() throws Exception {
        FileBrowserActivity activity = open(R.id.menu_local_files);
        // Folders come before files and each group is ordered without regard to case (A.flv before
        // b.swf, Games before zeta). .hidden is left out.
        assertEquals(Arrays.asList("Games", "zeta", "A.flv", "b.swf", "notes.txt"), names(activity));
        Start.screenshot(activity, "file_browser");

        tap(activity, "Games");
        settle(activity);
        assertEquals(new File(root, "Games"), activity.currentDirectory);
        assertEquals(Arrays.asList("level.swf"), names(activity));

        // The root's breadcrumb is labelled with the root directory's own name.
        crumb(activity.findViewById(R.id.directory_selector), root.getName()).performClick();
        settle(activity);
        assertEquals(root, activity.currentDirectory);
        assertEquals(5, names(activity).size());
    }

    @Test
    public void opensFlashFilesInThePlayer() throws Exception {
        FileBrowserActivity activity = open(R.id.menu_local_files);
        for (String name : new String[] {"b.swf", "A.flv"}) {
            tap(activity, name);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(FlashPlayerActivity.class.getName(), intent.getComponent().getClassName());
            // The player gets the absolute path, and in this mode no type extra.
            assertEquals(new File(root, name).getAbsolutePath(), intent.getStringExtra("path"));
            assertNull(intent.getStringExtra("type"));
        }
        tap(activity, "notes.txt");
        // A file the player cannot open starts nothing and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.file_open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoModeOpensOnlySwf() throws Exception {
        FileBrowserActivity activity = open(R.id.menu_video_files);
        tap(activity, "b.swf");
        // Video mode adds type "video" and accepts only .swf, so the .flv file is refused with its
        // own toast.
        assertEquals("video", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        tap(activity, "A.flv");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.video_open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesAfterConfirm() throws Exception {
        FileBrowserActivity activity = open(R.id.menu_local_files);
        Dialog before = ShadowDialog.getLatestDialog();
        // A long press on a folder is not handled and opens no dialog, so the newest dialog is
        // unchanged.
        assertFalse(longPress(activity, "zeta"));
        assertSame(before, ShadowDialog.getLatestDialog());

        assertTrue(longPress(activity, "notes.txt"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and leaves the file in place.
        assertTrue(new File(root, "notes.txt").exists());

        longPress(activity, "notes.txt");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(new File(root, "notes.txt").exists());
        // After the deletion the list reloads asynchronously, so settle waits before the names are
        // checked.
        settle(activity);
        assertEquals(Arrays.asList("Games", "zeta", "A.flv", "b.swf"), names(activity));
    }
}
