package com.brironia.swfplayer.utils.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class BillingInventory {

    private final Map<String, BillingPurchase> purchases = new HashMap<>();

    void addPurchase(BillingPurchase purchase) {
        // Keyed by SKU, so a second purchase of the same SKU replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    /** The purchase of sku, or null if the user does not own it. */
    public BillingPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
