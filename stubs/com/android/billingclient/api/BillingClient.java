/* Stand-in for Google Play Billing (no registry serves it): only what this game calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once (unless a test makes setup fail with setSetupFailsForTest), describes every SKU
 * asked for, owns nothing unless a test adds a purchase with addOwnedPurchaseForTest, and answers
 * every purchase flow as cancelled by the user.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, Purchase> ownedForTest = new LinkedHashMap<>();

    /** Test hook: makes queryPurchasesAsync report the SKU as purchased and acknowledged. */
    public static synchronized void addOwnedPurchaseForTest(String sku) {
        int n = ownedForTest.size() + 1;
        ownedForTest.put(sku, new Purchase(List.of(sku), "TEST.ORDER." + n, "test-token-" + sku,
                System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true));
    }

    /** Test hook: forgets every purchase added with addOwnedPurchaseForTest. */
    public static synchronized void clearOwnedPurchasesForTest() {
        ownedForTest.clear();
    }

    private static volatile boolean setupFailsForTest;

    /** Test hook: while true, startConnection answers that the billing service disconnected. */
    public static void setSetupFailsForTest(boolean fails) {
        setupFailsForTest = fails;
    }

    private static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(ownedForTest.values());
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (setupFailsForTest) {
            stateListener.onBillingServiceDisconnected();
            return;
        }
        ready = true;
        // The listener runs before startConnection returns; the real client calls it later, on the
        // main thread.
        stateListener.onBillingSetupFinished(ok());
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Details come back for every SKU asked, where the real client leaves out ones the store
        // lacks.
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(ok(), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(ok(), ownedPurchases());
    }

    /** Nothing is ever paid: the listener is told the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase cancelled");
        if (listener != null) {
            listener.onPurchasesUpdated(cancelled, null);
        }
        return cancelled;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        ackListener.onAcknowledgePurchaseResponse(ok());
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
