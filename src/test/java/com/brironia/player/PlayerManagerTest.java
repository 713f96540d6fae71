/*
 * Checks player behaviour under Robolectric shadows. A start or pause asked for while a seek is
 * running on the PlayerManager must reach the decoder only after the seek ends. A
 * SystemMediaPlayer whose decoder is in END must still fire its ready listener after reset and a
 * synchronous prepare. A back-facing CameraPlayer on a display turned 180 degrees must set a
 * 270-degree preview orientation. The media tests capture the ShadowMediaPlayer through a create
 * listener and idle the main looper so posted callbacks run before asserting.
 */
package com.brironia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void startAndPauseAskedDuringASeekActOnceTheSeekEnds() throws Exception {
        Uri uri = Uri.parse("file:///sdcard/movie.mp4");
        // Robolectric's MediaPlayer shadow only plays data sources it has media info for, so the
        // URI is registered with a 120000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri, null),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        // A one-element array lets the create-listener lambda hand back the shadow built for the
        // player's decoder.
        ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = shadow);
        PlayerManager manager = PlayerManager.getInstance();
        manager.attachPlayer(new SystemMediaPlayer(), 0);
        manager.setDataSource(uri, null);
        manager.prepare(RuntimeEnvironment.getApplication());
        // Drains the main looper so the prepare completes and the decoder is PREPARED before any
        // seek is issued.
        shadowOf(Looper.getMainLooper()).idle();

        manager.seekTo(60000);
        manager.start();
        // Straight after start the decoder is still PREPARED, because the start is held while the
        // seek to 60000 ms is in progress.
        assertEquals(ShadowMediaPlayer.State.PREPARED, decoder[0].getState());
        // Waits until the seek finishes and the held start finally reaches the decoder.
        MainPlayActivityTest.until(() -> decoder[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());

        manager.seekTo(30000);
        manager.pause();
        // Same rule for pause: while the seek to 30000 ms runs, the decoder keeps playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
        MainPlayActivityTest.until(() -> decoder[0].getState() == ShadowMediaPlayer.State.PAUSED);
        assertEquals(ShadowMediaPlayer.State.PAUSED, decoder[0].getState());
        // The manager's own playing flag follows the decoder once the held pause is applied.
        assertFalse(manager.isPlaying());
    }

    @Test
    public void aPlayerRenewedAfterARejectedResetStillReportsReady() throws Exception {
        Uri uri = Uri.parse("file:///sdcard/movie.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri, null),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = shadow);
        SystemMediaPlayer player = new SystemMediaPlayer();
        boolean[] ready = {false};
        player.setReadyListener(p -> ready[0] = true);
        // decoder[0] is already set here because constructing the SystemMediaPlayer fired the
        // create listener. EMULATE makes calls in a wrong state behave as on a device instead of
        // being ignored.
        decoder[0].setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Forcing END means the next reset is refused by this decoder, so the player has to renew
        // it for the later prepare to work.
        decoder[0].setState(ShadowMediaPlayer.State.END);
        player.reset();
        player.setDataSource(RuntimeEnvironment.getApplication(), uri, null);
        // The prepare is synchronous, but the ready notification may be posted, so the looper is
        // idled before checking the flag.
        player.prepareSync();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);
    }

    @Test
    public void theCameraPreviewOfAnUpsideDownDisplayTurnsBy270() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing so that create has a camera to open for the facing
        // chosen on the next line.
        ShadowCamera.addCameraInfo(0, back);
        CameraPlayer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraPlayer player = CameraPlayer.create(RuntimeEnvironment.getApplication());
        player.setDisplayRotation(Surface.ROTATION_180);
        // The Camera the player opened is read by reflection from its field named camera.
        Camera camera = ReflectionHelpers.getField(player, "camera");
        assertEquals(270, shadowOf(camera).getDisplayOrientation());
        // Releases the camera the player opened.
        player.release();
    }
}
