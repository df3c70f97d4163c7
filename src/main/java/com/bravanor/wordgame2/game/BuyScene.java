/*
 * Builds the store page that offers the pro upgrade and starts its purchase. buildStorePage
 * extends the base page from top to bottom, carrying a running y offset dY through a title, the
 * pro image with its label, a text column beside the image, and then either an owned banner or a
 * buy button with info text. Tapping the button raises EVT_BUY_PRO, which manageDifferedEvent
 * turns into a purchase request for the same product id that the ownership check reads.
 */
package com.bravanor.wordgame2.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class BuyScene extends BaseBuyScene {

	/**
	 * Event id given to the buy button and matched in manageDifferedEvent.
	 */
	static final int EVT_BUY_PRO = 1001;

	/**
	 * Assigned only when the product is not owned; the owned branch leaves it null.
	 */
	Button buyProButton;
	
	public BuyScene() {
		setBackground(new OptionBackground());
		sortChildren();
	}
	
	protected void buildStorePage() {
		super.buildStorePage();
		float dX = LAF.PAD_X;
		// Text column to the right of the image, starting at 30% of the camera width.
		float dX2 = 0.3f * GameManager.getInst().getCameraWidth();
		float dY = FIRST_Y_AFTER_BANNER;

		// title
		Text t = EntityHelper.newText(dX, dY, "gui_menu", LAF.TEXT_HI_COLOR, R.string.buy_store);
		page.attachChild(t);
		dY += t.getHeight() + 3 * LAF.PAD_Y;

		// the pro image
		Sprite proSprite = new Sprite(dX, dY, AssetManager.getInst().getTextureRegion("buy_probg"), getVBOMan());
		page.attachChild(proSprite);
		
		// The rotated "PRO" label is drawn over the image, so the title starts level with the top
		// of the image.
		
		t = EntityHelper.newText(dX + LAF.mFloat(12), dY + proSprite.getHeight() * 0.27f,
				"gui_title", LAF.TEXT_HI_COLOR, "PRO");
		// Placed at 27% of the image height and rotated 30 degrees so it runs across the image.
		t.setRotation(-30f);
		page.attachChild(t);
		
		// the pro title
		t = EntityHelper.newText(dX2, dY, "gui_std", LAF.TEXT_HI_COLOR, com.bravanor.wordgame2.R.string.buy_pro_title);
		t.setScaleCenterX(dX);
		t.setScale(1.1f);
		page.attachChild(t);
		dY += LAF.PAD_Y + t.getHeight();

		// the pro message
		t = EntityHelper.newText(dX2 + LAF.PAD_X, dY, "gui_std", LAF.TEXT_REL_COLOR, com.bravanor.wordgame2.R.string.buy_pro);
		page.attachChild(t);
		// Leaves a gap one button height tall under the message before the buy area.
		dY += LAF.PAD_Y + LAF.BUTTON_HEIGHT + t.getHeight();

		// the buy button (or a message if the pro version is already owned)
		if (GameManager.getInst().ownProduct("wordgame2_pro")) {
			// we own the pro version
			Rectangle r = new Rectangle(0, dY - LAF.PAD_Y, GameManager.getInst().getCameraWidth(), LAF.FONT_GUI_TITLE_H + 2 * LAF.PAD_Y, getVBOMan());
			r.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1], LAF.CHECK_COLOR[2]);
			r.setAlpha(LAF.BAND_ALPHA);
			page.attachChild(r);
			t = EntityHelper.newText(dX + LAF.PAD_X, dY, "gui_menu", LAF.TITLE_COLOR, com.bravanor.wordgame2.R.string.buy_pro_done);
			page.attachChild(t);
		} else {
			// we don't own it, so show buy button
			buyProButton = new Button(EVT_BUY_PRO, this, dX, dY, (GameManager.getInst().getCameraWidth() - 2*dX),
					AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(com.bravanor.wordgame2.R.string.buy_pro_button));
			// The button spans the camera width less dX on each side.
			page.attachChild(buyProButton);
			dY += buyProButton.getHeight() + LAF.PAD_Y;
			
			buildInfoText(dY);
		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent event) {
		switch (event.getId()) {
		case EVT_BUY_PRO:
			// Selecting and disabling the button first keeps a second tap from sending another
			// request; the id belongs only to buyProButton, which exists only when the product was
			// not owned.
			buyProButton.setSelected(true);
			buyProButton.setDisabled(true);
			switchInfoTextOnBuy();
			GameManager.getInst().requestPurchase("wordgame2_pro");
			return true;
		}
		
		return super.manageDifferedEvent(event);
	}
}
