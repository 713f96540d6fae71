/*
 * Walks from the settings screen into the about screen and checks the version label. It checks
 * that the contact row starts a SENDTO mail intent carrying the address and subject from string
 * resources, and that tapping the title closes the screen. A screenshot is saved on the way.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsVersionAndContactMails() throws Exception {
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.setting_about_us_ll).performClick();
        // Under Robolectric the click only records the started intent, so the about activity is
        // built from that intent by hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        Start.screenshot(about, "about");
        assertEquals("1.0", SettingActivityTest.text(about, R.id.version_name));

        about.findViewById(R.id.contact_us_ll).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The expected URI is built from the same string resource the screen uses, so changing the
        // address needs no test change.
        assertEquals("mailto:" + about.getString(R.string.brironia_email), mail.getDataString());
        assertEquals(about.getString(R.string.email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Tapping the title text acts as a back button and finishes the screen.
        about.findViewById(R.id.customtitleview_titletext).performClick();
        assertTrue(about.isFinishing());
    }
}
