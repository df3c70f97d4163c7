/*
 * Receives from BillingHelper the purchases replayed at startup or bought in this session, and the
 * failures to buy or acknowledge.
 */
package com.bravanor.play.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface BillingHelperCallbacks {
    void applyPurchaseOnStartup(Purchase purchase);
    void applyPurchaseOnBuy(Purchase purchase);
    void feedbackPurchaseFailure(BillingResult billingResult);
    void feedbackPurchaseNotAcknowledged(BillingResult billingResult);
}
