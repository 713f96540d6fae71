package com.brironia.swfplayer.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON data and the store's signature of that data.
 */
public class BillingPurchase {

    private final String originalJson;
    private final String signature;
    private final String sku;

    /**
     * The signature is stored as given and not checked here.
     */
    public BillingPurchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        // getString throws JSONException when "productId" is missing, and so does malformed JSON,
        // so no purchase exists without a SKU.
        sku = new JSONObject(originalJson).getString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
