/*
 * Handles the billing inventory result. On success, the global adRemoved flag is set from a
 * verified "remove_ad" purchase, and ads are hidden when it is owned. On failure, the error is
 * reported. A Chinese-locale user whose UserPrefs already mark ads as removed still gets ads
 * hidden from that saved state.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.prefs.UserPrefs;
import com.brironia.swfplayer.utils.billing.BillingHelper;
import com.brironia.swfplayer.utils.billing.BillingInventory;
import com.brironia.swfplayer.utils.billing.BillingPurchase;
import com.brironia.swfplayer.utils.billing.BillingResult;

final class InventoryQueryListener implements BillingHelper.InventoryListener{

    final MainActivity mainActivity;

    InventoryQueryListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override public final void onInventoryQueried(BillingResult result,
                                             BillingInventory inventory) {

        // A null billingHelper means billing has been torn down, so the result is dropped without
        // touching any views.
        if (mainActivity.billingHelper == null) { return; }

        // Is it a failure?
        if (result.isFailure()) {
            MainActivity.showBillingError("Failed to query inventory: " + result);
            if (SWFPlayerApp.chineseLocale && UserPrefs.getInstance().isAdRemoved()) {
                SWFPlayerApp.adRemoved = true;
                mainActivity.adView.setVisibility(View.GONE);
                mainActivity.hideNoAdCategory();
            }
            return;
        }

        BillingPurchase removeAdPurchase = inventory.getPurchase("remove_ad");
        // The flag is true only when the purchase exists and passes verifyPurchase. An unverified
        // purchase overwrites the flag to false.
        SWFPlayerApp.adRemoved = (removeAdPurchase != null && MainActivity.verifyPurchase(removeAdPurchase));
        new StringBuilder("User is ").append(SWFPlayerApp.adRemoved ? "REMOVE AD" : "USE AD");
        // The removal is saved to UserPrefs only on a true result; a false result never clears the
        // saved preference.
        if (SWFPlayerApp.adRemoved) {
            mainActivity.adView.setVisibility(View.GONE);
            mainActivity.hideNoAdCategory();
            UserPrefs.getInstance().removeAd();
        }
    }

}
