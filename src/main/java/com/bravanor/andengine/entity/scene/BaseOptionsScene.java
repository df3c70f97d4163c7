/*
 * Base options screen. Its constructor installs a HUD with the title bar. The draw helpers add the
 * ad-format and cloud-save rows, each taking the current y and returning the y for the next row,
 * with initial states read from Options. manageDifferedEvent toggles the checkboxes, writes the
 * choice to Options and saves it. Cloud save stays disabled until Play sign-in succeeds. Pressing
 * the sign-in button starts sign-in and a WaitForPlayConection thread, which re-enables the
 * checkbox on the engine's update thread. doClearScores and doClearStats clear their store and
 * persist it.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.ads.AdManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.text.Text;

public class BaseOptionsScene extends BaseScene {

	/**
	 * Created only when the player is not signed in at draw time, so it may stay null.
	 */
	Button playSignInNoCloudButton;

	/**
	 * The two ad checkboxes act as a radio pair; choosing one deselects the other and stores a
	 * single adtype value.
	 */
	Checkbox adBannerCheck;
	Checkbox adInterstitialCheck;

	Checkbox cloudSaveCheck;

	final static int EVT_ADBANNER = 1001;
	final static int EVT_ADINTERSTITIAL = 1002;

	final static int EVT_CLOUDSAVE = 1011;
	final static int EVT_CLOUD_SIGNIN = 1012;

	public BaseOptionsScene() {

		setOnAreaTouchListener(this);
		this.hud = new HUD();
		GameManager.getInst().setHUD(this.hud);

		attachToHUDStdTitleBar(R.string.title_options);
	}

	protected float drawAdTypeOption(float indentX, float xChkAdBan, float xChkAdInt,
	                                 float cumuHeight) {
		// Uses a default help line describing when each ad format appears.
		return drawAdTypeOption(indentX, xChkAdBan, xChkAdInt, cumuHeight, "Banner ads display constantly; Interstitial display on game over.");
	}

	protected float drawAdTypeOption(float indentX, float xChkAdBan, float xChkAdInt,
									 float cumuHeight, String helpText) {
		// With button height 60 and a start of 100, the row is drawn at 160 and the method returns
		// 160 + 54 + 6 = 220, two button heights further.
		cumuHeight += LAF.BUTTON_HEIGHT;
		float box = LAF.BUTTON_HEIGHT;
		float boxOffsetY = LAF.mFloat(10);
		float boxGap = LAF.mFloat(2);

		Text tat = EntityHelper.newText(indentX, cumuHeight, "gui_std", LAF.TEXT_COLOR, "Ad format");
		attachChild(tat);

		// Boxes are drawn boxOffsetY above the label's y so they line up with the text.
		adBannerCheck = new Checkbox(EVT_ADBANNER, this, xChkAdBan, cumuHeight - boxOffsetY, box, box);
		// Selected when the stored adtype equals the enum name; AdManager's default applies when
		// nothing is stored.
		adBannerCheck.setSelected(Options.getInst().getOption("adtype",
				AdManager.OPT_ADTYPE_DEF).equals(AdManager.AdType.Banner.name()));
		attachChild(adBannerCheck);

		Text tAdBannT =
				EntityHelper.newText(adBannerCheck.getX() + adBannerCheck.getWidth() + boxGap,
						cumuHeight, "gui_std", LAF.TEXT_COLOR, "Banner");
		tAdBannT.setScaleCenterX(0);
		tAdBannT.setScale(0.90f, 1.00f);
		attachChild(tAdBannT);

		adInterstitialCheck =
				new Checkbox(EVT_ADINTERSTITIAL, this, xChkAdInt, cumuHeight - boxOffsetY, box, box);
		adInterstitialCheck.setSelected(Options.getInst().getOption("adtype",
				AdManager.OPT_ADTYPE_DEF).equals(AdManager.AdType.Interstitial.name()));
		attachChild(adInterstitialCheck);

		Text tAdIntT =
				EntityHelper.newText(adInterstitialCheck.getX() + adInterstitialCheck.getWidth() + boxGap,
						cumuHeight, "gui_std", LAF.TEXT_COLOR, "Interstitial");
		tAdIntT.setScaleCenterX(0);
		tAdIntT.setScale(0.75f, 1.00f);
		attachChild(tAdIntT);

		cumuHeight = (float) (cumuHeight + LAF.BUTTON_HEIGHT * 0.90);

		Text tad2 =
				EntityHelper.newText(LAF.PAD_X, cumuHeight, "gui_std", LAF.TEXT_REL_COLOR, helpText);
		tad2.setScaleCenterX(0);
		tad2.setScale(0.62f, 0.72f);
		attachChild(tad2);

		cumuHeight = (float) (cumuHeight + LAF.BUTTON_HEIGHT * 0.10);

		return cumuHeight;
	}


	/**
	 * Returns the start plus two button heights, the same spacing as the ad row.
	 */
	protected float drawCloudSaveOption(float indentX, float xChkBox, float cumuHeight) {
		cumuHeight += LAF.BUTTON_HEIGHT;
		float box = LAF.BUTTON_HEIGHT;
		float boxOffsetY = LAF.mFloat(10);

		Text tcs = EntityHelper.newText(indentX, cumuHeight, "gui_std", LAF.TEXT_COLOR, "Cloud Save");
		attachChild(tcs);
		cloudSaveCheck = new Checkbox(EVT_CLOUDSAVE, this, xChkBox, cumuHeight - boxOffsetY, box, box);
		cloudSaveCheck.setSelected(Options.getInst().getOptionAsBool("cldsv", false));
		attachChild(cloudSaveCheck);

		// When not signed in, the checkbox is disabled and a sign-in button is placed to its
		// right.
		if (!GameManager.getInst().isPlaySignedIn()) {
			cloudSaveCheck.setDisabled(true);
			playSignInNoCloudButton =
					new Button(EVT_CLOUD_SIGNIN, this, xChkBox + cloudSaveCheck.getWidth() + LAF.PAD_X * 2,
							cumuHeight - boxOffsetY, LAF.mFloat(210), AssetManager.getInst().getFont("gui_std"),
							"Sign in to enable");
			playSignInNoCloudButton.setColor(LAF.PLAY_COLOR[0], LAF.PLAY_COLOR[1], LAF.PLAY_COLOR[2]);
			attachChild(playSignInNoCloudButton);
		}

		cumuHeight += LAF.BUTTON_HEIGHT;

		return cumuHeight;
	}

	protected void doClearScores() {
		// Clearing and then saving persists the empty table, not just the in-memory copy.
		HiScores.getInst().clear();
		HiScores.getInst().save();
	}

	protected void doClearStats() {

		Stats.getInst().clear();
		Stats.getInst().save();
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
			case (EVT_CLOUDSAVE):
				// The toggled state is stored as the string "true" or "false" and saved
				// immediately, after the cloud save session is reset.
				cloudSaveCheck.setSelected(!cloudSaveCheck.isSelected());
				GameManager.getInst().resetCloudSaveSession();
				Options.getInst().setOption("cldsv",
						"" +
								cloudSaveCheck.isSelected());
				Options.getInst().save();
				return true;
			case (EVT_CLOUD_SIGNIN):
				eventObj.getSource().setSelected(true);
				// When already signed in, the press only marks the button selected.
				if (!GameManager.getInst().isPlaySignedIn()) {
					GameManager.getInst().playSignIn();
					// The poll runs on its own thread and waits 200 ms before checking the
					// connection.
					new Thread(new WaitForPlayConection(200)).start();
				}
				return true;
			case (EVT_ADBANNER):
				if (!adBannerCheck.isSelected()) {
					// Banner becomes the stored type, Interstitial is deselected, and the activity
					// reinitialises owned items.
					adBannerCheck.setSelected(true);
					adInterstitialCheck.setSelected(false);
					Options.getInst().setOption("adtype", AdManager.AdType.Banner.name());
					Options.getInst().save();
					changeAds(AdManager.AdType.Banner);
					return true;
				}
				// Fall through...
			case (EVT_ADINTERSTITIAL):
				if (!adInterstitialCheck.isSelected()) {
					adInterstitialCheck.setSelected(true);
					adBannerCheck.setSelected(false);
					Options.getInst().setOption("adtype", AdManager.AdType.Interstitial.name());
					Options.getInst().save();
					changeAds(AdManager.AdType.Interstitial);
					return true;
				}
				return true;
		}
		return super.manageDifferedEvent(eventObj);
	}

	private void changeAds(AdManager.AdType adTypeNew) {
		GameManager.getInst().getActivity().onInitializeOwnedItems();
	}

	/**
	 * Runs on its own thread: waits initWait ms, then polls until Play Games stops connecting, and
	 * re-enables cloud save on the update thread if sign-in succeeded.
	 */
	public class WaitForPlayConection implements Runnable {

		/**
		 * Milliseconds to sleep before polling; values of 1 or less skip the sleep.
		 */
		int initWait;

		public WaitForPlayConection() {
			this(0);
		}

		public WaitForPlayConection(int initWait) {
			this.initWait = initWait;
		}

		@Override
		public void run() {

			if (initWait > 1)
				try {
					Thread.sleep(initWait);
				} catch (InterruptedException ife) {
				}
			;
			// Poll while Play Games is still connecting, up to a limited number of tries
			int countDown = 362;
			while (GameManager.getInst().isPlayConnecting() && countDown > 0) {
				try {
					Thread.sleep(330);
				} catch (InterruptedException ife) {
				}
				;
				countDown--;
			}
			// Checked once after polling; if sign-in did not succeed, the checkbox stays disabled.
			if (GameManager.getInst().isPlaySignedIn()) {
				// Scene changes are posted to the engine's update thread rather than made from
				// this worker thread.
				GameManager.getInst().getActivity().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The button may be null or already detached, so it is removed only if it
						// still has a parent.
						if (playSignInNoCloudButton != null && playSignInNoCloudButton.hasParent()) {
							detachChild(playSignInNoCloudButton);
						}

						cloudSaveCheck.setDisabled(false);
						GameManager.getInst().resetCloudSaveSession();
					}
				});
			}
		}
	}
}
