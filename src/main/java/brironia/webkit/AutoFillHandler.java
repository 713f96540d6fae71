package brironia.webkit;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the chrome client's reply (message 100) once auto-fill has been set up, and fills the
 * form at the auto-complete's position.
 */
final class AutoFillHandler extends Handler {
  final WebViewAutoComplete owner;

  AutoFillHandler(WebViewAutoComplete owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Only message 100 acts; any other what is dropped.
    if (msg.what == 100) {
      owner.webView.autoFillForm(owner.position);
    }
  }
}
