package com.brironia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void startAndPauseAskedDuringASeekActOnceTheSeekEnds() throws Exception {
        Uri uri = Uri.parse("file:///sdcard/movie.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri, null),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = shadow);
        PlayerManager manager = PlayerManager.getInstance();
        manager.attachPlayer(new SystemMediaPlayer(), 0);
        manager.setDataSource(uri, null);
        manager.prepare(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        manager.seekTo(60000);
        manager.start();
        assertEquals(ShadowMediaPlayer.State.PREPARED, decoder[0].getState());
        MainPlayActivityTest.until(() -> decoder[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());

        manager.seekTo(30000);
        manager.pause();
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
        MainPlayActivityTest.until(() -> decoder[0].getState() == ShadowMediaPlayer.State.PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, decoder[0].getState());
        assertFalse(manager.isPlaying());
    }
}
