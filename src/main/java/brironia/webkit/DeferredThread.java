/*
 * Calls JniUtil.GraphicBufferLimit.writeLimit on its own thread and stores the value as limit only
 * when that returns true.
 */
package brironia.webkit;

final class DeferredThread extends Thread {
  DeferredThread(int value) {
    this.value = value;
  }

  final int value;

  @Override
  public final void run() {
    if (JniUtil.GraphicBufferLimit.writeLimit(this.value)) {
      JniUtil.GraphicBufferLimit.limit = this.value;
    }
  }
}
