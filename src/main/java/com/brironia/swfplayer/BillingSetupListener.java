package com.brironia.swfplayer;

import com.brironia.swfplayer.utils.billing.BillingHelper;
import com.brironia.swfplayer.utils.billing.BillingResult;

/**
 * Runs once setup finishes; on success it starts the next setup stage with
 * mainActivity.billingListener.
 */
final class BillingSetupListener implements BillingHelper.IabSetupListener {

    final MainActivity mainActivity;

    BillingSetupListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            MainActivity.showBillingError("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (mainActivity.billingHelper == null) { return; }

        mainActivity.billingHelper.startSetup(mainActivity.billingListener);
    }

}
