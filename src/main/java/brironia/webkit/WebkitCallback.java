package brironia.webkit;

import brironia.util.Log;
import brironia.webkit.annotation.CalledByJNI;
import brironia.webkit.annotation.KeepAll;

/**
 * Class to receive callbacks from the jni layer
 */
@CalledByJNI
@KeepAll
public class WebkitCallback {
	 private static final String LOG_TAG = "WebkitCallback";
	
  /**
   * Called from jni.
   */
  public static void onDestroy() {
  }
  
  /**
   * Only OutOfMemoryError leads to a memory usage report; all other throwables are ignored here.
   */
  public static void onCrashed(Thread t, Throwable e) {
	  if (e instanceof OutOfMemoryError) {
		  Log.d(LOG_TAG, "report memory usage on OOM");
		  JniUtil.reportMemoryUsage();
	  }
  }
}
