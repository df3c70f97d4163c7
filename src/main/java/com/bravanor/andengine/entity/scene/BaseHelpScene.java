/*
 * Help screen that shows one page of marked-up text at a time from helpPages, with About, Prev and
 * Next buttons along the bottom. Button events arrive through manageDifferedEvent. That method
 * moves pageNum, updates which buttons are disabled, and rebuilds the page entity. About removes
 * the page and the navigation buttons, then shows version information, the acknowledgement text
 * and a button that opens a store search. Help pages and acknowledgements are both laid out by
 * addLines, which reads a small set of line prefixes.
 */
package com.bravanor.andengine.entity.scene;

import android.content.Intent;
import android.net.Uri;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;

import java.util.StringTokenizer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class BaseHelpScene extends BaseScene {

	/**
	 * Index into helpPages; it stays in range only because Prev and Next are disabled at the ends.
	 */
	protected int pageNum = 0;
	/**
	 * Holds the current page's lines so buildPage can empty and refill it without touching the
	 * buttons.
	 */
	protected Entity page;

	Button aboutButton, prevButton, nextButton, playButton;
	String[] helpPages;
	String aboutAckPage;

	final static int EVT_ABOUT = 0;
	final static int EVT_NEXT = 1;
	final static int EVT_PREV = 2;
	final static int EVT_PLAY = 4;

	public BaseHelpScene(String[] helpPages, String aboutAckPage) {
		this.helpPages = helpPages;
		// Without billing support, the array is copied minus its last entry, e.g. 4 pages become
		// 3.
		if (!GameManager.getInst().isSupportBilling()) {
			// No billing support, so remove the last (in-app billing/support) help page.
			String[] newHelpPages = new String[helpPages.length - 1];
			for (int hp = 0; hp < newHelpPages.length; hp++) {
				newHelpPages[hp] = helpPages[hp];
			}
			this.helpPages = newHelpPages;
		}
		this.aboutAckPage = aboutAckPage;

		setOnAreaTouchListener(this);

		// Each view installs a fresh HUD as the game's HUD before attaching its title bar.
		this.hud = new HUD();
		GameManager.getInst().setHUD(this.hud);

		attachToHUDStdTitleBar(R.string.title_help);

		// Attached before buildPage fills it with the first page.
		this.attachChild(page = new Entity());
		buildPage();

		float buty = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT
				- LAF.PAD_Y;
		// Three equal buttons with four paddings, e.g. width 480 and padding 12 give (480 − 48) /
		// 3 = 144 each.
		float butw = (GameManager.getInst().getCameraWidth() - LAF.PAD_X * 4) / 3.0f;

		float buttonX = LAF.PAD_X;

		aboutButton =
				new Button(EVT_ABOUT, this, buttonX, buty, butw, AssetManager.getInst().getFont("gui_std"),
						GameManager.getInst().getStringResource(R.string.title_about));
		this.attachChild(aboutButton);
		buttonX += butw + LAF.PAD_X;

		prevButton =
				new Button(EVT_PREV, this, buttonX, buty, butw, AssetManager.getInst().getFont("gui_std"),
						GameManager.getInst().getStringResource(R.string.gen_prev));
		prevButton.setDisabled(pageNum == 0);
		this.attachChild(prevButton);
		buttonX += butw + LAF.PAD_X;

		nextButton =
				new Button(EVT_NEXT, this, buttonX, buty, butw, AssetManager.getInst().getFont("gui_std"),
						GameManager.getInst().getStringResource(R.string.gen_next));
		// With only one page, Next starts disabled too.
		nextButton.setDisabled(pageNum == (helpPages.length - 1));
		this.attachChild(nextButton);

	}

	protected void buildAbout() {

		// Only the page and the three navigation buttons are removed; the About content is
		// attached directly to the scene.
		detachChild(page);
		detachChild(aboutButton);
		detachChild(nextButton);
		detachChild(prevButton);

		this.hud = new HUD();
		GameManager.getInst().setHUD(this.hud);

		attachToHUDStdTitleBar(R.string.title_about);

		// Each header row advances sy by a fixed scaled offset before the acknowledgement text
		// begins.
		float sy = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;

		attachChild(EntityHelper.newText(LAF.mFloat(8), sy, "gui_title", LAF.TEXT_HI_COLOR,
				R.string.app_name));
		sy += LAF.mFloat(58);
		attachChild(EntityHelper.newText(LAF.mFloat(24), sy, "gui_std", LAF.TEXT_COLOR,
				"v" + GameManager.getInst().getVersionName() + " (build "
						+ GameManager.getInst().getVersionCode() + ")"));
		sy += LAF.mFloat(40);
		Text tc =
				EntityHelper.newText(LAF.mFloat(8), sy, "gui_std", LAF.TEXT_COLOR, "by Alex Doe |");
		attachChild(tc);
		attachChild(EntityHelper.newText(tc.getWidth() + LAF.mFloat(18), sy, "gui_std", LAF.COPY_COLOR,
				"Sample Studios"));

		sy += LAF.mFloat(60);

		// The acknowledgement text uses the same prefix markup as the help pages.
		addLines(this, aboutAckPage, sy);

		float vbsy = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		playButton =
				new Button(EVT_PLAY, this, LAF.PAD_X, vbsy, GameManager.getInst().getCameraWidth()
						- LAF.PAD_X * 2.0f, AssetManager.getInst().getFont("gui_std"),
						R.string.about_likeButton);
		playButton.setButtonColor(LAF.PLAY_COLOR);
		playButton.setAlpha(0.66f);
		playButton.setTextColor(1, 1, 1);
		this.attachChild(playButton);

		// The caption sits 32 scaled units above the bottom button.
		float v0y = vbsy - LAF.mFloat(32);
		Text tvc =
				EntityHelper.newText(LAF.PAD_X, v0y, "gui_std", LAF.TEXT_COLOR, R.string.about_likeText);
		tvc.setScaleCenterX(0);
		tvc.setScale(0.80f);
		attachChild(tvc);
	}

	protected void buildPage() {
		// Cleared first so the new page's lines replace the old ones instead of stacking.
		page.detachChildren();
		String pageText = helpPages[pageNum];
		addLines(page, pageText, FIRST_Y_AFTER_BANNER + LAF.PAD_Y);
	}

	private void addLines(Entity target, String pageText, float sy) {
		float ph = sy;
		// One text row plus half a padding, e.g. font height 24 and padding 12 give 30.
		float rowHeight = LAF.FONT_GUI_STD_H + (LAF.PAD_Y * 0.5f);

		// The tokenizer skips empty tokens, so consecutive newlines add no space. Lines holding
		// only spaces trim to empty but still advance one row.
		StringTokenizer tok = new StringTokenizer(pageText, "\n");
		while (tok.hasMoreTokens()) {
			String pline = tok.nextToken().trim();
			if (!pline.equals("")) {

				// H1 lines are highlighted, scaled up from the left edge, and get an extra half
				// padding below.
				if (pline.startsWith("H1:")) {
					pline = pline.substring(3);

					Text ll = EntityHelper.newText(LAF.PAD_X, ph, "gui_std", LAF.TEXT_HI_COLOR, pline);
					ll.setScaleCenterX(0);
					ll.setScale(1.1f);
					target.attachChild(ll);
					ph += LAF.PAD_Y * 0.5f;

				} else if (pline.startsWith("H2:")) {
					pline = pline.substring(3);
					target.attachChild(EntityHelper.newText(LAF.PAD_X, ph, "gui_std", LAF.TEXT_HI_COLOR,
							pline));
					ph += LAF.PAD_Y * 0.33f;

				} else if (pline.startsWith("GP1:")) {
					// GP1 draws nothing and pulls the next row up by half a row, so its net
					// advance is half a row.
					ph -= rowHeight * 0.50f;

				} else if (pline.startsWith("ID1:")) {
					// ID1 lines are indented by three paddings instead of one.
					pline = pline.substring(4);
					target.attachChild(EntityHelper.newText(LAF.PAD_X * 3, ph, "gui_std", LAF.TEXT_COLOR,
							pline));

				} else if (pline.startsWith("SM:")) {
					pline = pline.substring(3);
					Text ssm =
							EntityHelper.newText(LAF.PAD_X, ph, "gui_std", LAF.TEXT_COLOR, pline);
					ssm.setScaleCenterX(0);
					ssm.setScale(0.80f);
					target.attachChild(ssm);
					// SM lines are drawn at 80% scale and shorten the following gap by a fifth of
					// a padding.
					ph -= LAF.PAD_Y * 0.20f;

				} else {
					target.attachChild(EntityHelper.newText(LAF.PAD_X, ph, "gui_std", LAF.TEXT_COLOR,
							pline));
				}
			}
			// Every token advances the row, including lines that trimmed to empty.
			ph += rowHeight;
		}
	}

	/**
	 * Process eventObj.
	 *
	 * @param eventObj
	 * @return true if the event was managed
	 */
	@Override
	protected boolean manageDifferedEvent(DifferedEvent eventObj) {
		switch (eventObj.getId()) {
			case EVT_ABOUT:
				aboutButton.setSelected(true);
				buildAbout();
				return true;
			case EVT_NEXT:
				nextButton.setSelected(true);
				// Next is disabled on the last page, which keeps pageNum within helpPages.
				pageNum++;
				prevButton.setDisabled(pageNum == 0);
				nextButton.setDisabled(pageNum == (helpPages.length - 1));
				buildPage();
				return true;
			case EVT_PREV:
				prevButton.setSelected(true);
				pageNum--;
				prevButton.setDisabled(pageNum == 0);
				nextButton.setDisabled(pageNum == (helpPages.length - 1));
				buildPage();
				return true;
			case EVT_PLAY:
				// Tries the market scheme first. If starting it throws, the same intent is retried
				// with the web store address.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				try {
					marketIntent.setData(Uri.parse("market://search?q=pub:Alex+Doe+%7C+Sample+Studios"));
					GameManager.getInst().getContext().startActivity(marketIntent);

				} catch (Exception ee) {
					// No market app; fall back to the web store
					marketIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Alex+Doe+%7C+Sample+Studios"));
					GameManager.getInst().getContext().startActivity(marketIntent);
				}
				return super.manageDifferedEvent(eventObj);
		}
		return super.manageDifferedEvent(eventObj);
	}

}
