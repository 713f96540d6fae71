/*
 * Opens a content URI read-only on its own thread, stores the descriptor in JniUtil.sContentPfd,
 * then wakes one thread waiting on JniUtil.sContentWaitObject.
 */
package brironia.webkit;

import android.net.Uri;

import java.io.FileNotFoundException;

import brironia.util.Log;

final class ContentUriThread extends Thread {
  ContentUriThread(Uri contentUri) {
    this.uri = contentUri;
  }

  final Uri uri;

  @Override
  public final void run() {
    try {
      JniUtil.sContentPfd = JniUtil.sContext.getContentResolver().openFileDescriptor(this.uri, "r");
    } catch (FileNotFoundException | RuntimeException exception) {
      Log.e("JniUtil", "Cannot find content uri: " + this.uri.toString());
      Log.e("JniUtil", Log.getStackTraceString(exception));
    }

    // The notify runs after a failed open too, so the waiter is released; sContentPfd then keeps
    // its earlier value.
    synchronized (JniUtil.sContentWaitObject) {
      JniUtil.sContentWaitObject.notify();
    }
  }
}
