package android.support;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemProperties;
import android.view.Display;
import android.view.WindowManager;

import com.android.internal.util.MemInfoReader;

/**
 * Activity manager compatibility helpers.
 */
public class ActivityManagerCompat {

  /**
   * Returns the VM heap size in megabytes, read from the system property.
   *
   * @return the heap size, or 16 if it cannot be read
   */
  public static int getLargeMemoryClass() {
    // 16 is returned when the property is missing or its value does not parse.
    int heapSize = 16;
    String MEMORY_SIZE_SYSTEM_PROPERTY = "dalvik.vm.heapsize";
    try {
      // the value carries a unit suffix such as "m", which is cut off
      final String valueString = SystemProperties.get(
          MEMORY_SIZE_SYSTEM_PROPERTY, "16m");
      // The last character is dropped, so "256m" yields 256.
      heapSize = Integer.parseInt(valueString.substring(0, valueString.length() - 1));
    } catch (Throwable e) {
    }

    return heapSize;
  }
  
  
  /**
   * Checks if is high end gfx.
   *
   * @param context the context
   * @return true, if is high end gfx
   */
  public static boolean isHighEndGfx(Context context) {
    // Below API 14 every device counts as not high end.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      return false;
    }

    final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    
    final MemInfoReader reader = new MemInfoReader();
    reader.readMemInfo();
    
    // Long arithmetic keeps 512 MiB from overflowing int; this much memory counts as high end
    // whatever the screen size.
    if (reader.getTotalSize() >= (512L * 1024L * 1024L)) {
      return true;
    }

    final Point p = new Point();
    display.getRealSize(p);

    // Otherwise the real screen size decides: 1024 × 600 = 614400 pixels or more.
    return p.x * p.y >= 1024 * 600;
  }  
}
