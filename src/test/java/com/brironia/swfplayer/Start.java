/*
 * Builds one activity from an intent shaped by system properties, runs the main looper for a
 * second, then walks the window's view tree for texts and renders it to a PNG file. The screenshot
 * helper is also called by the other tests to save images of their screens.
 */
package com.brironia.swfplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would (the Application first), prints the texts on
 * the screen and writes target/screen.png. Without properties it starts the launcher; with
 * -Dstart.component, -Dstart.action and -Dstart.data it starts that intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String data = System.getProperty("start.data");
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        String component = System.getProperty("start.component", MainActivity.class.getName());
        // The component property must be a fully qualified Activity class on the test classpath;
        // Class.forName throws for an unknown name and asSubclass for a class that is not an
        // activity.
        intent.setComponent(new ComponentName("com.brironia.swfplayer", component));
        Activity activity = Robolectric.buildActivity(
                Class.forName(component).asSubclass(Activity.class), intent).setup().get();
        // Runs main-looper tasks due within the next second, including delayed ones posted during
        // start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        System.out.println("screen: " + screenshot(activity, "screen"));
    }

    /** Prints the text of every shown TextView under v. */
    static void printTexts(View v) {
        // A hidden or gone view ends the walk for its whole subtree, even for children marked
        // visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Draws the activity's window into target/NAME.png and returns the path. */
    static String screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window not laid out yet can report 0 by 0, which createBitmap rejects, so each side is
        // at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = "target/" + name + ".png";
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }
}
