/*
 * Small helpers for user feedback: a long toast that is skipped when the context is null, a dialog
 * show that reports any exception as false instead of throwing, and a fixed 10 ms vibration.
 */
package com.brironia.swfplayer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.widget.Toast;

public final class UiFeedback {
    public static void showToast(@Nullable Context context, int strResId) {
        if (context == null) { return; }
        Toast.makeText(context, strResId, Toast.LENGTH_LONG).show();
    }

    public static boolean showDialog(Dialog dialog) {
        try {
            dialog.show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Triggers a short vibration.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(10L);
    }
}
