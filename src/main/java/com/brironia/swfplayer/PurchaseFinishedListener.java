/*
 * Completes a purchase flow. It returns early if billing has been torn down, and reports an error
 * for a failed or unverified purchase. For a verified "remove_ad" purchase, it sets the global
 * flag, saves it in UserPrefs, and hides the banner and the no-ad category.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.prefs.UserPrefs;
import com.brironia.swfplayer.utils.billing.BillingHelper;
import com.brironia.swfplayer.utils.billing.BillingPurchase;
import com.brironia.swfplayer.utils.billing.BillingResult;

final class PurchaseFinishedListener implements BillingHelper.BillingCallback{

    final MainActivity mainActivity;

    PurchaseFinishedListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override public final void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

        if (mainActivity.billingHelper == null) { return; }

        // Failure is checked before verification, so verifyPurchase only ever sees the purchase
        // from a successful result.
        if (result.isFailure()) {
            MainActivity.showBillingError("Error purchasing: " + result);
            return;
        }
        if (!MainActivity.verifyPurchase(purchase)) {
            MainActivity.showBillingError("Error purchasing. Authenticity verification failed.");
            return;
        }

        // Any other SKU passes verification but changes nothing here.
        if (purchase.getSku().equals("remove_ad")) {
            SWFPlayerApp.adRemoved = true;
            UserPrefs.getInstance().removeAd();
            mainActivity.adView.setVisibility(View.GONE);
            mainActivity.hideNoAdCategory();
        }
    }

}
