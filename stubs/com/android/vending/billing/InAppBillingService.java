// Stand-in for the Play Store's in-app billing service (IInAppBillingService, API 3, served by the
// store app), which cannot be had here. It answers as a store where nothing was bought: billing is
// supported, no purchase is owned, and the purchase screen closes without a purchase. Only a test's
// own call to givePurchase pays for an item; the store then owns it and its purchase screen hands it
// over. The store holds no signing key, so its purchases carry no signature.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public final class InAppBillingService {

    private final SharedPreferences owned;

    public InAppBillingService(Context context) {
        owned = context.getSharedPreferences("play_store_purchases", Context.MODE_PRIVATE);
    }

    /** 0 (OK) for in-app items on API 3, else 3 (billing unavailable). */
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    /** The owned purchases: RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST. */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // continuationToken is ignored and every owned purchase comes back at once, unlike the
        // Play Store, which pages long lists with a continuation token.
        for (Object purchase : owned.getAll().values()) {
            data.add((String) purchase);
            // Every signature is empty here, while the Play Store signs each purchase data string.
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /**
     * The purchase screen for sku: when it closes, its answer goes to the activity's
     * onActivityResult under requestCode, as the system delivers it. An item nobody paid for is
     * not bought (RESULT_CANCELED); a paid one comes back with its data and signature.
     */
    public void buy(final Activity activity, final int requestCode, String sku) {
        final String purchase = owned.getString(sku, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, null, null);
                    return;
                }
                Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "");
                activity.onActivityResult(requestCode, Activity.RESULT_OK, data, null);
            }
        });
    }

    /** For tests only: the user pays for sku, so the store owns a purchase of it. */
    public static void givePurchase(Context context, String sku) throws JSONException {
        JSONObject purchase = new JSONObject().put("orderId", UUID.randomUUID().toString())
                .put("packageName", context.getPackageName()).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString());
        context.getSharedPreferences("play_store_purchases", Context.MODE_PRIVATE).edit()
                .putString(sku, purchase.toString()).commit();
    }
}
