/*
 * Swaps the player's battery icon to match battery broadcasts. A battery-changed intent maps its
 * level to one of six drawables, and a battery-low intent forces the empty icon. Screen-on and
 * playlist-update actions are accepted but change nothing.
 */
package com.brironia.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {

  final VideoPlayerView player;

  BatteryReceiver(VideoPlayerView player) {
    this.player = player;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
      // A missing level extra reads as 0, which falls through to the final else, like any level
      // above 90, and shows the fullest icon.
      int level = intent.getIntExtra("level", 0);
      // Bands include their upper bound: level 30 shows ic_battery_10, and level 31 shows
      // ic_battery_20.
      if (0 < level && level <= 5) {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_0));
      } else if (5 < level && level <= 30) {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_10));
      } else if (30 < level && level <= 50) {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_20));
      } else if (50 < level && level <= 70) {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_30));
      } else if (70 < level && level <= 90) {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_40));
      } else {
        player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_50));
      }

    } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
      player.batteryIcon.setBackgroundDrawable(AppResources.getDrawable(R.drawable.ic_battery_0));
    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
    } else if ("update_playlist".equals(action)) {
    }
  }
}
