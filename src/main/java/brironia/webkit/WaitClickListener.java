/*
 * Wait button of the hang dialog: only writes a debug log line, and the process keeps running.
 */
package brironia.webkit;

import android.content.DialogInterface;

import brironia.util.Log;

final class WaitClickListener implements DialogInterface.OnClickListener {
  WaitClickListener(FlashHangHandler parent) {
    this.parent = parent;
  }

  final FlashHangHandler parent;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Log.d("webkit-timers", "Wait Clicked.");
  }
}
