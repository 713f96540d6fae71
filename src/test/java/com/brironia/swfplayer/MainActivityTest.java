/*
 * Starts the main screen under Robolectric and checks that the app runs as SWFPlayerApp, that the
 * menu shows its Samples entry and that the ad banner is visible.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMenuAndBanner() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SWFPlayerApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper during start-up before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Samples", ((TextView) activity.findViewById(R.id.menu_samples)).getText().toString());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }
}
