/*
 * Shows an in-app purchase screen whose two pages share one page entity under a standard title
 * bar. The constructor builds the store page when billing reports a successful connection;
 * otherwise it lays out the startup error, its wrapped detail text and a contact line. The orders
 * and store buttons post deferred events, and manageDifferedEvent handles each one by marking its
 * button selected and rebuilding the page. Each page build starts by detaching everything on the
 * page. buildInfoText and switchInfoTextOnBuy let a subclass show a price line that is swapped for
 * a waiting line once a purchase begins.
 */
package com.bravanor.andengine.entity.scene;

import com.android.billingclient.api.Purchase;
import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.play.billing.BillingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class BaseBuyScene extends BaseScene {

	/**
	 * Event ids given to the buttons and matched in manageDifferedEvent; any other id falls
	 * through to the base scene.
	 */
	static final int EVT_ORDERS = 0;
	static final int EVT_STORE = 1;

	protected Entity page;

	Button ordersButton;
	Button storeButton;

	Text priceText;
	Text waitText;

	// ===========================================================================
	// Menu
	// ===========================================================================

	public BaseBuyScene() {
		super();

		// Touch & GUI
		this.setOnAreaTouchListener(this);
		this.hud = new HUD();
		// The new HUD is registered with the game manager before the title bar is attached to it.
		GameManager.getInst().setHUD(this.hud);

		// Title Bar
		this.attachToHUDStdTitleBar(R.string.title_buy);

		// Page
		page = new Entity();
		this.attachChild(page);

		Boolean buyOk = GameManager.getInst().getBillingConnectedSuccess();

		// The flag is a Boolean that can be null, and null is treated the same as a failed
		// connection.
		if (buyOk != null && buyOk) {
			// Buy OK, buld store page
			this.buildStorePage();

		} else {
			// Buy fail
			float currY = FIRST_Y_AFTER_BANNER;

			Text headTxt = EntityHelper
					.newText(LAF.PAD_X, currY, "gui_menu",
							LAF.TEXT_HI_COLOR,
							R.string.buy_nosupport_title);
			page.attachChild(headTxt);

			// currY tracks the next free row and moves down by each item's height plus padding as
			// rows are added.
			currY += headTxt.getHeight() + LAF.PAD_Y;

			// Startup Error
			BillingHelper.BillingStartupError startError = GameManager
					.getInst().getBillingStartError();
			String errDetail = GameManager.getInst()
					.getBillingStarupErrorMessage();

			String errName = "Unknown Error";
			// Only Disconnected and Timeout get their own label; any other error, including null,
			// shows "Unknown Error".
			if (startError == BillingHelper.BillingStartupError.Disconnected) {
				errName = "Disconnected";
			} else if (startError == BillingHelper.BillingStartupError.Timeout) {
				errName = "Timeout";
			}

			Text errNameTxt = EntityHelper.newText(LAF.PAD_X,
					currY, "gui_std", LAF.TEXT_HI_COLOR,
					errName);
			page.attachChild(errNameTxt);

			currY += LAF.FONT_GUI_STD_H + (LAF.PAD_Y * 2f);

			// Detail
			if (errDetail != null) {
				// The detail is wrapped to the screen width minus padding on both sides. Each
				// resulting line gets its own row, spaced by the standard font height plus half a
				// pad.
				String[] detLines = FormatUtil.splitAtWidth(
						errDetail,
						AssetManager.getInst().getFont(
								"gui_std"),
						(int) (GameManager.getInst()
								.getCameraWidth() - (LAF.PAD_X * 2f)));

				for (String detLine : detLines) {

					Text detLineTxt = EntityHelper.newText(
							LAF.PAD_X, currY, "gui_std",
							LAF.TEXT_COLOR, detLine);
					page.attachChild(detLineTxt);

					currY += LAF.FONT_GUI_STD_H
							+ (LAF.PAD_Y / 2f);
				}
			}

			currY += LAF.FONT_GUI_STD_H + (LAF.PAD_Y * 2f);

			// Contact Details
			Text contactTxt = EntityHelper.newText(LAF.PAD_X,
					currY, "gui_std", LAF.TEXT_REL_COLOR,
					"Please contact support@studio.example");
			page.attachChild(contactTxt);

		}
	}

	/**
	 * Always rebuilds the store page, even when the scene was built for a billing failure, and
	 * replaces whatever the page showed.
	 */
	public void refresh() {
		this.buildStorePage();
	}

	// ===========================================================================
	// Pages
	// ===========================================================================

	protected void buildStorePage() {

		// Clearing first keeps the pages from stacking, since both builds attach to the same
		// entity.
		page.detachChildren();

		// Places the button one pad above the bottom edge. Example: a camera height of 800 at the
		// base scale gives 800 - 48 - 8 = 744.
		float buttonY = GameManager.getInst().getCameraHeight()
				- LAF.BUTTON_HEIGHT - LAF.PAD_Y;

		// Button
		ordersButton = new Button(EVT_ORDERS, this, LAF.PAD_X, buttonY,
				GameManager.getInst().getCameraWidth()
						- (LAF.PAD_X * 2f), AssetManager.getInst()
						.getFont("gui_std"), GameManager
						.getInst().getStringResource(
								R.string.buy_orders));
		page.attachChild(ordersButton);
	}

	protected void buildOrdersPage() {

		page.detachChildren();

		float buttonY = GameManager.getInst().getCameraHeight()
				- LAF.BUTTON_HEIGHT - LAF.PAD_Y;

		// Button
		storeButton = new Button(EVT_STORE, this, LAF.PAD_X, buttonY,
				GameManager.getInst().getCameraWidth()
						- (LAF.PAD_X * 2f), AssetManager.getInst()
						.getFont("gui_std"), GameManager
						.getInst().getStringResource(
								R.string.buy_store));
		page.attachChild(storeButton);

		// Pro table
		float currY = FIRST_Y_AFTER_BANNER;

		float buyCol = LAF.PAD_X;
		// The status and id columns are fixed base positions scaled by the width multiplier: 205
		// and 240 at width 480, or 307.5 and 360 at width 720.
		float statusCol = LAF.mFloat(205);
		float idCol = LAF.mFloat(240);

		// Pro Heading
		Text proHead = EntityHelper.newText(buyCol, currY, "gui_menu",
				LAF.TEXT_HI_COLOR, R.string.buy_current);
		page.attachChild(proHead);

		currY += proHead.getHeight() + (LAF.PAD_Y * 1.5f);

		// Get purchases
		List<Purchase> purchases = GameManager.getInst()
				.getAllPurchasedItems();

		if (purchases != null && !purchases.isEmpty()) {

			SimpleDateFormat format = new SimpleDateFormat(
					"dd MMM yy HH:mm");

			for (Purchase purchase : purchases) {

				// Only the first product id of each purchase is shown.
				String sku = purchase.getSkus().get(
						0);

				// Date
				long purchaseTime = purchase
						.getPurchaseTime();
				String purchaseDate = format.format(new Date(
						purchaseTime));

				// Status
				String purchaseStatus = "Z";
				// The letter stays Z for any state other than purchased (B), pending (P) or
				// unspecified (U).
				int pState = purchase.getPurchaseState();
				if (pState == Purchase.PurchaseState.PURCHASED) {
					purchaseStatus = "B";
				} else if (pState == Purchase.PurchaseState.PENDING) {
					purchaseStatus = "P";
				} else if (pState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
					purchaseStatus = "U";
				}

				Text purchaseCol = EntityHelper
						.newText(buyCol,
								currY,
								"gui_std",
								LAF.TEXT_COLOR,
								purchaseDate);
				page.attachChild(purchaseCol);

				Text statusTxt = EntityHelper.newText(
						statusCol, currY,
						"gui_std", LAF.TEXT_COLOR,
						purchaseStatus);
				page.attachChild(statusTxt);

				// SKU
				Text skuCol = EntityHelper.newText(idCol,
						currY, "gui_std",
						LAF.TEXT_HI_COLOR, sku);
				page.attachChild(skuCol);
				// Both row advances use the SKU text height, plus half a pad after the date line
				// and a full pad after the order line.
				currY += skuCol.getHeight()
						+ (LAF.PAD_Y / 2f);

				// Prefers a non-empty order id, then a non-empty purchase token, then a fixed
				// fallback message.
				String orderText = null;
				if (purchase.getOrderId() != null
						&& !purchase.getOrderId().equals("")) {
					orderText = "OID: "
							+ purchase.getOrderId();
				}

				// Token
				if (orderText == null
						&& purchase.getPurchaseToken() != null
						&& !purchase.getPurchaseToken()
								.equals("")) {
					orderText = "Token: "
							+ purchase.getPurchaseToken();
				}

				// Neither
				if (orderText == null) {
					orderText = "No order Id/token";
				}

				// Show
				Text orderIdCol = EntityHelper.newText(
						buyCol, currY, "gui_std",
						LAF.TEXT_COLOR, orderText);
				orderIdCol.setScaleCenterX(0);
				// Shrinks from a left anchor, so long ids and tokens fit more on the line without
				// moving its start.
				orderIdCol.setScale(0.75f, 0.8f);
				page.attachChild(orderIdCol);

				// Move on
				currY += skuCol.getHeight() + LAF.PAD_Y;
			}

		} else {

			Text proNone = EntityHelper.newText(buyCol, currY,
					"gui_std", LAF.TEXT_COLOR,
					R.string.buy_current_none);
			page.attachChild(proNone);
			currY += proNone.getHeight() + LAF.PAD_Y;
		}
	}

	// ===========================================================================
	// Shared
	// ===========================================================================

	protected void buildInfoText(float currY) {

		priceText = EntityHelper.newText(LAF.PAD_X, currY, "gui_std",
				LAF.TEXT_COLOR, R.string.buy_pro_price);
		page.attachChild(priceText);

		// Both texts share one position, and only one is visible at a time.
		waitText = EntityHelper.newText(LAF.PAD_X, currY, "gui_std",
				LAF.TEXT_REL_COLOR, R.string.buy_wait);
		waitText.setVisible(false);
		page.attachChild(waitText);
	}

	protected void switchInfoTextOnBuy() {

		// Requires buildInfoText to have run first, since only that method sets these fields.
		priceText.setVisible(false);
		waitText.setVisible(true);
	}

	// ===========================================================================
	// Defered Events
	// ===========================================================================

	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {

		switch (de.getId()) {
		case EVT_ORDERS:

			// The button is marked selected before the page is rebuilt, and the rebuild then
			// detaches it along with the rest of the page.
			ordersButton.setSelected(true);
			this.buildOrdersPage();
			return true;

		case EVT_STORE:

			storeButton.setSelected(true);
			this.buildStorePage();
			return true;
		}

		return super.manageDifferedEvent(de);
	}

}
