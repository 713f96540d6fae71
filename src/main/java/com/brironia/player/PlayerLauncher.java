/*
 * Launches a video intent in a player app. It first tries the component saved as the default in
 * shared preferences. Only if that is unset, unresolvable or fails to start does it show a chooser
 * popup listing the apps that accept the intent, with this app's own entry taken out by
 * removeOwnPackage.
 */
package com.brironia.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class PlayerLauncher {
    public static void launchPlayer(Activity activity, AppChooserPopup.AppSelectCallback appSelectCallback, Intent intent) {
        // After a default launch the callback receives null as the chosen app, since no chooser
        // was shown.
        boolean launched = launchDefaultPlayer(activity, intent);
        if (launched && appSelectCallback != null) {
            appSelectCallback.onAppSelected(null);
        }
        if (launched) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // A null decor view throws RuntimeException instead of showing the chooser.
        if (decorView == null) {
            throw new RuntimeException("Window decorView is null!");
        }
        // Only activities accepting the default category are listed.
        List<ResolveInfo> players = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The list returned by queryIntentActivities is edited in place before the popup receives
        // it.
        removeOwnPackage(activity, players);
        // The popup is anchored at the bottom centre.
        new AppChooserPopup(activity, players, appSelectCallback).showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private static boolean launchDefaultPlayer(Context context, Intent intent) {
        // Both the package and the activity name must be saved; if either key is missing, nothing
        // is launched here.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String playerPackage = defaultSharedPreferences.getString("pref_default_player_package", null);
        String playerActivity = defaultSharedPreferences.getString("pref_default_player_activity", null);
        if (playerPackage != null && playerActivity != null) {
            Intent probe = new Intent();
            probe.setClassName(playerPackage, playerActivity);
            // The probe carries only the component, so this checks that the saved activity still
            // resolves before the real intent is touched.
            if (context.getPackageManager().resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // This mutates the caller's intent, so later uses of it stay targeted at this
                // component; a failed launch clears the target again for the chooser.
                intent.setClassName(playerPackage, playerActivity);
                try {
                    // Any exception from startActivity, such as ActivityNotFoundException or
                    // SecurityException, counts as a failed launch.
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    intent.setComponent(null);
                    return false;
                }
            }
        }
        return false;
    }

    private static void removeOwnPackage(Context context, List<ResolveInfo> list) {
        ResolveInfo resolveInfo;
        // Scans for the first entry whose activity belongs to this app and removes just that one;
        // later entries from the same package stay in the list, and an empty list or no match
        // leaves it unchanged.
        String packageName = context.getPackageName();
        Iterator<ResolveInfo> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                resolveInfo = null;
                break;
            }
            resolveInfo = it.next();
            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                break;
            }
        }
        if (resolveInfo != null) {
            list.remove(resolveInfo);
        }
    }
}
