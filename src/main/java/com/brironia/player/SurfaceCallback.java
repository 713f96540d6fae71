/*
 * Keeps a VideoPlayer's surfaceHolder field in step with the surface lifecycle. On creation, it
 * hands the surface to the controller and prepares playback again. On destruction, it either
 * releases the player or detaches the display, and then clears the field.
 */
package com.brironia.player;

import android.util.Log;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

  final VideoPlayer videoView;

  SurfaceCallback(VideoPlayer videoView) {
    this.videoView = videoView;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    Log.e("Dolphin Player", "surfaceChanged");
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    videoView.surfaceHolder = holder;
    if (videoView.controller != null) {
      videoView.controller.setDisplay(videoView.surfaceHolder);
      PlayerManager.refreshSurface();
      // Does nothing when there is no controller yet. In that case VideoPlayer.open prepares the
      // player itself, because the surface already exists by then.
      videoView.reopenAndPrepare();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    if (videoView.controller != null) {
      if (videoView.releaseOnDestroy) videoView.release(); else
        videoView.controller.setDisplay(null);
    }
    videoView.surfaceHolder = null;
  }
}
