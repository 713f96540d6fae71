package brironia.webkit;

/**
 * Prepares transcode data off the calling thread.
 */
final class TranscodeThread extends Thread {
  @Override
  public final void run() {
    JniUtil.prepareTranscodeData();
  }
}
