package brironia.webkit;

import java.util.TimerTask;

/**
 * One frame of the page animator (25 per second): redraws the page until the animations have
 * finished, then ends the run.
 */
final class PageAnimatorTimerTask extends TimerTask {
  final WebViewPageAnimator animator;

  PageAnimatorTimerTask(WebViewPageAnimator animator) {
    this.animator = animator;
  }

  @Override
  public final void run() {
    // Runs on the timer's thread, so the redraw is posted with postInvalidate.
    if (animator.finished) {
      animator.notifyFinished();
    } else {
      animator.webView.postInvalidate();
    }
  }
}
