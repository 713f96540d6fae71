package brironia.webkit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells the page animator's listener on the main looper that the history animation started
 * (message 2) or finished (message 1).
 */
final class PageAnimatorHandler extends Handler {
  final WebViewPageAnimator animator;

  PageAnimatorHandler(WebViewPageAnimator animator, Looper looper) {
    super(looper);
    this.animator = animator;
  }

  @Override
  public final void handleMessage(Message msg) {
    // With no listener the message is dropped, not kept for one set later.
    if (animator.listener == null) {
      return;
    }
    // Any other what is ignored; both callbacks get a null animation.
    switch (msg.what) {
      case 1:
        animator.listener.onAnimationEnd(null);
        break;
      case 2:
        animator.listener.onAnimationStart(null);
        break;
    }
  }
}
