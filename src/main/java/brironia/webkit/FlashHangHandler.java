/*
 * Handles two message kinds on its Looper's thread and ignores the rest. what 12 sends a tracking
 * event and, when a current web view is available, shows a dialog whose Wait button only logs and
 * whose Close button kills the process; what 10 passes arg1 to nativePerformMainThreadTask.
 */
package brironia.webkit;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import brironia.util.Tracker;

final class FlashHangHandler extends Handler {
  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      case 12:
        Tracker.track("flash", "not_response", "", 0, false);

        // get() can yield null; then only the tracking event is sent.
        WebViewClassic webView = JWebCoreJavaBridge.sCurrentWebView.get();
        if (webView != null) {
          new AlertDialog.Builder(webView.getDialogContext())
            .setTitle(WebKitResources.getText(R.string.flash_not_response))
            .setMessage(WebKitResources.getText(R.string.flash_stops_working))
            .setPositiveButton(WebKitResources.getText(R.string.flash_wait), new WaitClickListener(this))
            .setNegativeButton(WebKitResources.getText(R.string.flash_close), new KillProcessListener(this))
            .show();
        }
        break;

      case 10:
        JWebCoreJavaBridge.sInstance.nativePerformMainThreadTask(msg.arg1);
        break;
    }
  }

}
