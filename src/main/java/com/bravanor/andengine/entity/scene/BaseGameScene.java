/*
 * Base scene for a game in play. It counts frames in tick, loads Play Games achievements and
 * passes them to a hook on the UI thread, and on a failed save load replaces the scene with an
 * error screen. failedStateLoad builds errorMessage and stores the extra text. Its button posts
 * EVT_EMAILERROR, which manageDifferedEvent routes to emailError. emailError opens an email send
 * intent with that message and then asks for the title scene. getSaveState returns null here,
 * which its doc defines as nothing to save.
 */
package com.bravanor.andengine.entity.scene;

import android.content.Intent;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.GameStateCheckException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import org.andengine.entity.text.Text;

public class BaseGameScene extends BaseScene {

	/**
	 * Incremented once per onManagedUpdate, so it counts frames rather than seconds.
	 */
	protected long tick = 0;
	int tick_error = 0;

	/**
	 * Set only by failedStateLoad; while it is null, emailError does nothing.
	 */
	private String errorMessage = null;
	/**
	 * Appended to the email body inside pre tags when it is non-null.
	 */
	private String errorMessageExtra = null;

	protected boolean practice;
	/**
	 * -1 when the scene is built with the single-argument constructor.
	 */
	protected int saveSlot;

	final static int EVT_EMAILERROR = 555001;

	public BaseGameScene(boolean practice, int saveSlot) {
		this.practice = practice;
		this.saveSlot = saveSlot;

		clearHUD();
	}

	public BaseGameScene(boolean practice) {
		this(practice, -1);
	}

	protected void loadAchievements() {
		// Without Play sign-in no request is made, and onLoadAchievements is never called.
		if (GameManager.getInst().isPlaySignedIn()) {
			GameManager.getInst()
					.loadAchievement()
					.setResultCallback(
							new ResultCallback<Achievements.LoadAchievementsResult>() {

								@Override
								public void onResult(final Achievements.LoadAchievementsResult result) {
									// The result is rerouted through runOnUiThread, so
									// onLoadAchievements always runs on the activity's UI thread.
									GameManager.getInst().getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											onLoadAchievements(result);
										}
									});
								}
							});
		}
	}

	/**
	 * Empty by default; it receives the loaded result, which countAchievements can summarise.
	 */
	protected void onLoadAchievements(Achievements.LoadAchievementsResult result) {
	}

	protected int countAchievements(Achievements.LoadAchievementsResult result) {
		int countUnlocked = 0;

		// A null result or a null buffer yields 0. Otherwise only STATE_UNLOCKED entries count,
		// e.g. 3 unlocked plus 2 revealed gives 3.
		if (result == null || result.getAchievements() == null) return countUnlocked;

		AchievementBuffer buf = result.getAchievements();
		for (Achievement ach : buf) {

			int state = ach.getState();
			if (state == Achievement.STATE_UNLOCKED) countUnlocked++;
		}

		return countUnlocked;
	}

	public long getTick() {
		return tick;
	}

	/**
	 * @return the practice
	 */
	public boolean isPractice() {
		return practice;
	}

	/**
	 * @return the saveSlot
	 */
	public int getSaveSlot() {
		return saveSlot;
	}

	public void failedStateLoad(Exception e, String extraInformation) {

		errorMessageExtra = extraInformation;

		// Every existing child is removed before the error title, description, optional dump and
		// email button are attached.
		detachChildren();
		// Registered so the email button added below receives touches.
		setOnAreaTouchListener(this);

		//TODO: make this line fit the screen width for localization
		Text textTitle = EntityHelper.newText(0, 32, "gui_menu", LAF.MENU_COLOR,
				R.string.stateLoadError_title);
		GameManager.getInst().centerShapeInScene(textTitle);
		this.attachChild(textTitle);

		// Ordinary exceptions get a description plus a trace dump. A null exception or a
		// GameStateCheckException gets only the check description and a fixed message.
		if (e != null && !(e instanceof GameStateCheckException)) {
			Text ddText = EntityHelper.newText(2, textTitle.getY() + textTitle.getHeight(), "gui_std",
					LAF.TEXT_COLOR, R.string.stateLoadError_descEx);
			this.attachChild(ddText);

			String exText = e.getMessage();
			String exClass = "";
			String mainCause = "";
			try {
				exClass = e.getClass().toString();
			} catch (Exception ce) {
			}
			;
			// If there is no cause, the call throws and is caught, so mainCause stays empty and
			// the Cause section is skipped.
			try {
				mainCause = e.getCause().toString();
			} catch (Exception ce) {
			}
			;

			StringBuffer exCompl = new StringBuffer();
			exCompl.append("Exception:\n");
			exCompl.append(exClass + "\n");

			if (exText != null && !exText.equals("")) {
				exCompl.append("Message:\n");
				exCompl.append(exText + "\n");
			}

			if (mainCause != null && !mainCause.equals("")) {
				exCompl.append("Cause:\n");
				exCompl.append(mainCause + "\n");
			}
			StackTraceElement[] stackTrace = e.getStackTrace();
			if (stackTrace != null) {

				exCompl.append("Trace:\n");

				// At most five frames are written, each class shortened to the part after the last
				// dot, e.g. "a.b.Foo.run:42" becomes "Foo.run:42".
				for (int scnt = 0; scnt < stackTrace.length && scnt < 5; scnt++) {

					String sCls = "class";
					try {
						sCls = stackTrace[scnt].getClassName();
						sCls = sCls.substring(sCls.lastIndexOf(".") + 1);
					} catch (Exception sce2) {
					}

					String sMth = "method";
					try {
						sMth = stackTrace[scnt].getMethodName();
					} catch (Exception sce) {
					}

					int sLine = 0;
					try {
						sLine = stackTrace[scnt].getLineNumber();
					} catch (Exception sce) {
					}

					exCompl.append(sCls + "." + sMth + ":" + sLine + "\n");
				}

			}

			// The same text is shown on screen and later used as the email body.
			errorMessage = exCompl.toString();

			Text ddText2 = EntityHelper.newText(4, ddText.getY() + ddText.getHeight() + 4,
					"gui_std", LAF.TEXT_REL_COLOR, errorMessage);
			// Scaled about the top-left corner, so the shrunken dump stays anchored under the
			// description.
			ddText2.setScaleCenter(0, 0);
			ddText2.setScale(0.82f);
			this.attachChild(ddText2);

		} else {
			Text ddText = EntityHelper.newText(2, textTitle.getY() + textTitle.getHeight(), "gui_std",
					LAF.TEXT_COLOR, R.string.stateLoadError_descChk);
			this.attachChild(ddText);

			// No dump here, so the email body is this fixed line plus any extra information.
			errorMessage = "This game save did not load, and I declare that I did not tamper with it:";
		}

		// The button sits one button height plus padding above the bottom edge and spans the width
		// minus side padding.
		float ddsy = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;

		Button butArrE =
				new Button(EVT_EMAILERROR, this, LAF.PAD_X, ddsy, GameManager.getInst()
						.getCameraWidth() - LAF.PAD_X * 2.0f, AssetManager.getInst().getFont("gui_std"),
						GameManager.getInst().getStringResource(R.string.stateLoadError_descEx_email));
		this.attachChild(butArrE);
	}

	protected void emailError() {
		// Only acts after failedStateLoad has built a message.
		if (errorMessage != null) {
			try {

				String message = errorMessage;
				if (errorMessageExtra != null)
					message += "\n\n<pre>" + errorMessageExtra + "</pre>";

				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "support@studio.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Bug Report: " + GameManager.getInst().getGameId());
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
				// Any failure starting the email activity is swallowed; the return to the title
				// scene still happens.
				GameManager.getInst().getContext().startActivity(emailIntent);

			} catch (Exception ee) {
				// ignore
			}

			// Return to title
			GameManager.getInst().setTitleSceneNextTick();

		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {
		switch (de.getId()) {
			// Only the error button's event is handled here; every other id goes to the parent.
			case EVT_EMAILERROR:
				emailError();
				return true;
		}
		return super.manageDifferedEvent(de);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Counted before the parent update runs.
		tick++;
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Returns the internal game state as a string for saving.
	 * @param slot save slot
	 * @param tick current game tick
	 * @return a string to save, or null if the game isn't in a state that should be saved.
	 */
	public String getSaveState(long slot, long tick) {
		return null;
	}

}
