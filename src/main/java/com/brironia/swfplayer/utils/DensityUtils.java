/*
 * Converts between density-independent pixels and pixels using the system display density, and
 * sets a view's layer type on API 11 and later.
 */
package com.brironia.swfplayer.utils;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;

public final class DensityUtils {

    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int getDefaultOffset() {
        // This is 4 dp in pixels, e.g. 4 × 1.5 + 0.5 = 6.5, truncated to 6 at density 1.5.
        return (int) ((density * 4.0f) + 0.5f);
    }

    public static int dpToPx(int dp) {
        // Negative values are rounded on their magnitude, so rounding is symmetric: -3 dp at
        // density 1.5 gives -(4.5 + 0.5) = -5.
        return dp >= 0 ? (int) ((density * dp) + 0.5f) : -((int) ((density * (-dp)) + 0.5f));
    }

    public static int pxToDp(int px) {
        // Rounds half away from zero, as dpToPx does: 10 px at density 1.5 gives 6.67 + 0.5, so 7.
        return px >= 0 ? (int) ((px / density) + 0.5f) : -((int) (((-px) / density) + 0.5f));
    }

    public static void enableSoftwareLayer(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void enableHardwareLayer(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
