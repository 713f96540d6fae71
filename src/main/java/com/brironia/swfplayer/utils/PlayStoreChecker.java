package com.brironia.swfplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PlayStoreChecker {
    /**
     * Checks for the Play Store package by name. A missing package throws, and that is treated
     * here as not installed.
     */
    public static boolean isPlayStoreInstalled(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if(info != null){
            return true;
        }else{
            return false;
        }
    }
}
