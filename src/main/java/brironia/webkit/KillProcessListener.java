/*
 * Close button of the hang dialog: kills this app's own process at once, so no code after the
 * click runs.
 */
package brironia.webkit;

import android.content.DialogInterface;

final class KillProcessListener implements DialogInterface.OnClickListener {
  KillProcessListener(FlashHangHandler parent) {
    this.parent = parent;
  }

  final FlashHangHandler parent;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
