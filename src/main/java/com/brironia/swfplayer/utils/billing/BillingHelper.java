/*
 * Wraps the store's in-app billing service in three steps: startSetup with a setup listener
 * creates the service and checks support, startSetup with an inventory listener reads owned
 * purchases, and launchPurchaseFlow with handleActivityResult carries one purchase. Setup and
 * inventory answers go through a main-looper handler, while purchase answers are called directly
 * on the calling thread. The service field is shared by every step: it is null before setup and
 * after dispose, and while it is null every later step reports RESULT_BILLING_UNAVAILABLE.
 */
package com.brironia.swfplayer.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * In-app billing (API 3) through the Play store's billing service: setup, then the inventory
 * query, then purchases. Setup and query answers are posted, so they may arrive after dispose.
 */
public class BillingHelper {

    /**
     * Codes 0 and 3 are compared with the store's answers. The two negative codes are only created
     * inside this class, for unparsable JSON and for a purchase screen that returned without data.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_BAD_RESPONSE = -1002;
    static final int RESULT_USER_CANCELLED = -1005;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface IabSetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryQueried(BillingResult result, BillingInventory inventory);
    }

    public interface BillingCallback {
        void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
    }

    private final Context context;
    /**
     * Every posted listener call runs on the main thread, whatever thread started the step.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InAppBillingService service;
    private int requestCode;
    private BillingCallback purchaseListener;

    public BillingHelper(Context context) {
        // Only the application context is kept, so the helper does not hold on to the activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    /** Connects to the store and checks that it sells in-app items. */
    public void startSetup(final IabSetupListener listener) {
        // A new service is created on each setup call and replaces any earlier one.
        service = new InAppBillingService(context);
        int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
        final BillingResult result = new BillingResult(response,
                response == RESULT_OK ? "Setup successful." : "Error checking for billing v3 support.");
        // The answer is posted even when billing is unsupported, so the listener is always called,
        // but only after startSetup has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    /** The stage after setup: queries the purchases the user owns. */
    public void startSetup(final InventoryListener listener) {
        final BillingInventory inventory = new BillingInventory();
        // This default is what the listener receives when the inventory step runs before setup or
        // after dispose.
        BillingResult result = new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        if (service != null) {
            Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
            // Bundle.getInt returns 0 for a missing key, so a bundle without RESPONSE_CODE is
            // treated as RESULT_OK.
            int response = owned.getInt("RESPONSE_CODE");
            result = new BillingResult(response, response == RESULT_OK
                    ? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
            if (response == RESULT_OK) {
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                try {
                    // Purchase data and signatures are paired by list index, so entry i of each
                    // list must describe the same purchase.
                    for (int i = 0; i < data.size(); i++) {
                        // The inventory is keyed by SKU, so a later purchase with the same
                        // productId replaces an earlier one.
                        inventory.addPurchase(new BillingPurchase(data.get(i), signatures.get(i)));
                    }
                } catch (JSONException e) {
                    result = new BillingResult(RESULT_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
            }
        }
        final BillingResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryQueried(answer, inventory);
            }
        });
    }

    /** Opens the store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, BillingCallback listener) {
        // This failure is reported synchronously, not posted, so the listener runs before
        // launchPurchaseFlow returns.
        if (service == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        // The code and listener are saved so that handleActivityResult can recognise the store
        // screen's result; a new launch overwrites any pending one.
        this.requestCode = requestCode;
        purchaseListener = listener;
        service.buy(activity, requestCode, sku);
    }

    /** Returns false if the result is not the purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other activities' results and for a result that has already been
        // handled, so the caller can pass it on.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        BillingCallback listener = purchaseListener;
        // Cleared before the callback, so a second result with the same code is refused and the
        // listener is called at most once per launch.
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELLED, "Purchase canceled."), null);
            return true;
        }
        // A missing RESPONSE_CODE extra defaults to OK, so only an explicit nonzero code is
        // reported as a purchase problem.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        if (response != RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
            return true;
        }
        try {
            BillingPurchase purchase = new BillingPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success."), purchase);
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(RESULT_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Drops the store connection; later answers are ignored by the callers. */
    public void dispose() {
        // A pending purchase is dropped too, so a result arriving after dispose makes
        // handleActivityResult return false.
        service = null;
        purchaseListener = null;
    }
}
