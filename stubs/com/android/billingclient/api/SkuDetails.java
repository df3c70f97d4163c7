/* Stand-in for Google Play Billing (no registry serves it): only what this game calls. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Takes the SKU; the library's constructor parses SKU JSON.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
