package brironia.webkit;

/**
 * Reads the stored limit off the calling thread.
 */
final class BridgeTickThread extends Thread {
  @Override
  public final void run() {
    JniUtil.GraphicBufferLimit.readLimit();
  }
}
