/*
 * Wraps the Play Billing client for one-time in-app products. initialize connects, then loads
 * product details for the given ids and replays already acknowledged purchases to the callbacks.
 * requestPurchase launches the flow for a loaded product, and onPurchasesUpdated applies bought
 * items, acknowledges them and reports failures. Every applied purchase is recorded in a list that
 * ownProduct and getAllPurchasedItems read. The connection state is a tri-state flag plus an error
 * kind and message; a timeout is recorded only when the owner calls
 * registerTimeoutOnBillingConnection.
 */
package com.bravanor.play.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

	public enum BillingStartupError {
		Disconnected,
		Timeout
	}

	private Activity activity;
	private BillingHelperCallbacks callbacks;

	private BillingClient mBillingClient;

	// null=not started connection
	// true=billing connected
	// false=billing not connected
	private Boolean billingConnectedSuccess=null;
	/**
	 * Set together with its message by the disconnect and timeout paths, and still null after a
	 * successful setup.
	 */
	private BillingStartupError billingStartupError=null;
	private String billingStartupErrorMessage=null;

	/**
	 * The constructor stores the caller's list here rather than this initial empty one.
	 */
	private List<String> mSkuList = new ArrayList<>();
	/**
	 * Filled asynchronously after setup; requestPurchase finds nothing until that query succeeds.
	 */
	private List<SkuDetails> mSkuDetailsList = new ArrayList<>();
	private List<Purchase> mSkuPurchaseList = new ArrayList<>();

	/**
	 * sample usage:
	 * 	ArrayList<String> skuList = new ArrayList<>();
	 *     	skuList.add("premium_upgrade");
	 *     	skuList.add("gas");
	 *  BillingHelper billingHelper = new BillingHelper(this, this, skuList);
	 *  billingHelper.initialize();
	 */
	public BillingHelper(Activity activity, BillingHelperCallbacks callbacks, List<String> skuList) {
		this.activity = activity;
		this.callbacks = callbacks;

		mSkuList = skuList;
	}



	public void initialize() {
		// Registers this object as the listener, so purchase results arrive in onPurchasesUpdated.
		mBillingClient = BillingClient.newBuilder(activity)
				.enablePendingPurchases()
				.setListener(this)
				.build();

		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override	
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Any non-OK setup result leaves billingConnectedSuccess null and starts no query.
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					getAvailableProducts();
					QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
							.setProductType(BillingClient.ProductType.INAPP)
							.build();
					mBillingClient.queryPurchasesAsync(
							queryPurchasesParams,
							(billingResult1, purchases) -> {
								for (Purchase purchase : purchases) {
									// Only purchases that are already acknowledged are replayed;
									// others returned here are not applied.
									if (purchase.isAcknowledged()) {
										applyPurchaseOnStartup(purchase);
									}
								}
							});
					// Set as soon as the queries have started, before any of their results arrive.
					billingConnectedSuccess = true;
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.e("FNQ", "onBillingServiceDisconnected");
				// Records the failure state; nothing here tries to reconnect.
				registerOnBillingServiceDisconnected();
			}
		});


	}

	public List<Purchase> getAllPurchasedItems() {
		// Returns the internal list itself, so callers see purchases added later.
		return mSkuPurchaseList;
	}

	public void requestPurchase(String itemId) {
		// Matches the id against the loaded details; an unknown id, or details not yet loaded,
		// launches nothing.
		for (SkuDetails skuDetails : mSkuDetailsList) {
			if (itemId.equals(skuDetails.getSku())) {
				BillingFlowParams flowParams = BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetails)
						.build();
				mBillingClient.launchBillingFlow(activity, flowParams);
				break;
			}
		}
	}

	public boolean ownProduct(String itemId) {
		for (Purchase purchase : mSkuPurchaseList) {
			// Looks at every recorded purchase, whether replayed at startup or bought in this
			// session.
			if (purchase.getSkus().contains(itemId)) {
				return true;
			}
		}
		return false;
	}

	private void applyPurchaseOnStartup(Purchase purchase) {
		Log.e("FNQ", purchase.getSkus().toString());
		mSkuPurchaseList.add(purchase);
		callbacks.applyPurchaseOnStartup(purchase);
	}

	private void applyPurchaseOnBuy(Purchase purchase) {
		Log.e("FNQ", purchase.getSkus().toString());
		mSkuPurchaseList.add(purchase);
		callbacks.applyPurchaseOnBuy(purchase);
	}

	private void getAvailableProducts() {
		// Skips the query when the client is not ready, which leaves the detail list empty.
		if (!mBillingClient.isReady()) return;
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(mSkuList).setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// A failed query keeps the previous list, which starts out empty.
					mSkuDetailsList = skuDetailsList;
				}
			}
		});
	}

	// Handles purchase result from in app flow
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Any non-OK code, including a user cancel, goes to feedbackPurchaseFailure, and so does
		// an OK result with a null list.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else {
			callbacks.feedbackPurchaseFailure(billingResult);
		}
	}

	private void handlePurchase(Purchase purchase) {
		// Pending and other states are ignored; only completed purchases are applied.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// The purchase is applied before it is acknowledged, so the item is granted even if
			// acknowledgment later fails.
			applyPurchaseOnBuy(purchase);
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
			}
		}
	}

	// acknowledged
	@Override
	public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		// Success is silent; only a failed acknowledgment reaches the callbacks.
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			callbacks.feedbackPurchaseNotAcknowledged(billingResult);
		}

	}

	public void destroy() {
		// Handles destroy being called before initialize.
		if (mBillingClient != null) {
			mBillingClient.endConnection();
		}
	}

	/**
	 * null until setup succeeds or a failure is recorded, true after an OK setup, and false after
	 * a disconnect or timeout, which also overwrites an earlier true.
	 */
	public Boolean getBillingConnectedSuccess() {
		return billingConnectedSuccess;
	}

	public BillingStartupError getBillingStartupError() {
        return billingStartupError;
    }

	public String getBillingStartupErrorMessage() {
        return billingStartupErrorMessage;
	}

	/**
	 * Overwrites the flag with false even when setup has already succeeded.
	 */
	public void registerTimeoutOnBillingConnection(long timeoutInSeconds) {
		billingStartupError = BillingStartupError.Timeout;
		billingStartupErrorMessage = "Timeout waiting for purchases after "+timeoutInSeconds+" seconds";
		billingConnectedSuccess = false;
	}

    private void registerOnBillingServiceDisconnected() {
        billingStartupError = BillingStartupError.Disconnected;
        billingStartupErrorMessage = "Disconnected from Google Play Billing";
        billingConnectedSuccess = false;
	}
}
