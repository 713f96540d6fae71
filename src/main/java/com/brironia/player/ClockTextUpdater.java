/*
 * Formats a timestamp as 24-hour HH:mm with US locale and writes it into the player's time text.
 */
package com.brironia.player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ClockTextUpdater implements Runnable {

  final ClockUpdateListener owner;
  final long timeMillis;

  ClockTextUpdater(ClockUpdateListener owner, long timeMillis) {
    this.owner = owner;
    this.timeMillis = timeMillis;
  }

  @Override
  public final void run() {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
    Date resultDate = new Date(timeMillis);
    owner.player.timeText.setText(sdf.format(resultDate));
  }

}
