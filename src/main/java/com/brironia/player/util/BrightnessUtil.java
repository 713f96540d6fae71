/*
 * Reads the system screen_brightness setting through the activity's ContentResolver. It returns 0
 * for a null activity or when the lookup throws.
 */
package com.brironia.player.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

public final class BrightnessUtil {
	public static int getScreenBrightness(Activity activity) {
		int value = 0;
		if (activity != null) {
			ContentResolver contentResolver = activity.getContentResolver();

			try {
				value = Settings.System.getInt(contentResolver, "screen_brightness");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}
}
