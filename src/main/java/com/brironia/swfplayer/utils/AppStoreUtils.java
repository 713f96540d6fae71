package com.brironia.swfplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppStoreUtils {
    /**
     * Returns this app's version name.
     */
    public static String getAppVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            // Falls back to "1.0.0" if the app's own package lookup fails.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    /**
     * Opens the Play Store listing for the app with the given package id.
     */
    public static void openPlayStoreListing(Context context, String packageId) {
        try {
            String url = "market://details?id=" + packageId;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ignored) {
            // No Play Store available; nothing to do.
        }
    }
}
