/*
 * Launches the player's pending external intent in the activity picked from the chooser, then
 * always sends message 8 to the player's UI handler.
 */
package com.brironia.player;

import android.content.pm.ResolveInfo;

/** Callback to handle selected app from {@link AppChooserPopup}. */
final class AppChooserListener implements AppChooserPopup.AppSelectCallback {

  final VideoPlayerView player;

  AppChooserListener(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public final void onAppSelected(ResolveInfo info) {
    if (player.externalIntent != null && info != null) {
      // Pins the intent to the chosen activity so no system chooser appears.
      player.externalIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
      player.getContext().startActivity(player.externalIntent);
    }
    player.uiHandler.sendEmptyMessage(8);
  }
}
