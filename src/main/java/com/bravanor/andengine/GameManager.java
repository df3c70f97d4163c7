/*
 * A process-wide singleton that hands the game's code what the registered activity holds: the
 * engine and camera, the current scene, private files and the saved game, string and package
 * resources, billing and Play Games. registerActivity must run first, as nearly every method goes
 * through the stored activity. Scene changes from any thread go through setSceneNextTick, which
 * parks the scene in an atomic slot; an update handler registered on the engine takes it out and
 * shows it on the next tick. The saved game is one XML file, written from the current
 * BaseGameScene's state and read back as a SavedState.
 */
package com.bravanor.andengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.ui.play.GameHelper;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.NoEngineException;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.play.billing.BillingHelper;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.util.FPSCounter;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The one place that joins the game's code to the activity, its engine and camera, the current
 * scene, the private files, the saved game, strings, billing and Play Games.
 */
public class GameManager {

	/**
	 * The private file that saveGameState, getSavedState and deleteSavedState all share, so only
	 * one saved game exists at a time.
	 */
	private static final String SAVE_FILE = "savedGame.xml";

	/**
	 * Created lazily by getInst and filled in by registerActivity.
	 */
	private static GameManager inst = null;

	/**
	 * Set by registerActivity; the forwarding methods dereference it without a check, so they must
	 * not run before registration.
	 */
	private BravanorGameActivity activity;
	private String appPackage;
	private String appName;
	private FPSCounter fpsCounter;

	/** The scene to show on the engine's next tick; set from any thread. */
	private final AtomicReference<Scene> nextScene = new AtomicReference<Scene>();
	/**
	 * The engine sceneSwitcher is registered on; setSceneNextTick compares it with the current
	 * engine so the handler is added once per engine, and again if the activity's engine changes.
	 */
	private Engine switcherEngine = null;
	private final IUpdateHandler sceneSwitcher = new IUpdateHandler() {
		@Override
		public void onUpdate(float pSecondsElapsed) {
			// getAndSet(null) takes and clears the slot in one step, so each parked scene is set
			// on the engine once. Example: scenes A then B parked before one tick shows only B,
			// and the tick after that does nothing.
			Scene scene = nextScene.getAndSet(null);
			if (scene != null) {
				getEngine().setScene(scene);
			}
		}

		@Override
		public void reset() {
		}
	};

	/**
	 * Synchronized so two threads calling at once cannot build two instances.
	 */
	public static synchronized GameManager getInst() {
		if (inst == null) {
			inst = new GameManager();
		}
		return inst;
	}

	public void registerActivity(BravanorGameActivity activity, String appPackage, String appName) {
		this.activity = activity;
		this.appPackage = appPackage;
		this.appName = appName;
	}

	public BravanorGameActivity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * The game id is the app name passed to registerActivity.
	 */
	public String getGameId() {
		return appName;
	}

	// Engine, camera and scenes

	private Engine getEngine() {
		return activity.getEngine();
	}

	/**
	 * Throws NoEngineException when no activity is registered yet or its engine is still null, so
	 * a caller can tell that case apart and wait.
	 */
	public Camera getCamera() throws NoEngineException {
		if (activity == null || getEngine() == null) {
			throw new NoEngineException();
		}
		return getEngine().getCamera();
	}

	public float getCameraWidth() {
		return getEngine().getCamera().getWidth();
	}

	public float getCameraHeight() {
		return getEngine().getCamera().getHeight();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return getEngine().getVertexBufferObjectManager();
	}

	public MusicManager getMusicManager() {
		return getEngine().getMusicManager();
	}

	/**
	 * Synchronized lazy creation, so all callers share one counter.
	 */
	public synchronized FPSCounter getFPSCounter() {
		if (fpsCounter == null) {
			fpsCounter = new FPSCounter();
		}
		return fpsCounter;
	}

	public BravanorGameActivity.ScreenLength getScreenLength() {
		return activity.getScreenLength();
	}

	public Scene getScene() {
		return getEngine().getScene();
	}

	/**
	 * Callers such as saveGameState use the null to tell that no game scene is showing.
	 */
	public BaseGameScene getGameScene() {
		Scene scene = getScene();
		return scene instanceof BaseGameScene ? (BaseGameScene) scene : null;
	}

	public void setHUD(HUD hud) {
		getEngine().getCamera().setHUD(hud);
	}

	/** Shows the scene from the engine's next tick on; safe from any thread. */
	public void setSceneNextTick(Scene scene) {
		// Locking on the handler object makes the check and the registration one step, so two
		// threads cannot register it twice on the same engine.
		synchronized (sceneSwitcher) {
			if (switcherEngine != getEngine()) {
				switcherEngine = getEngine();
				switcherEngine.registerUpdateHandler(sceneSwitcher);
			}
		}
		// Parked only after the handler is in place; a scene parked while another is still waiting
		// replaces it.
		nextScene.set(scene);
	}

	public void setTitleSceneNextTick() {
		// The title scene is built now, on the calling thread, and shown on the next tick.
		setSceneNextTick(activity.createTitleScene(null));
	}

	/** Opens the menu as a modal child of the current scene, or closes it when it is open. */
	public void manageModalChildScene(Scene menu) {
		Scene scene = getScene();
		// Any open child scene is closed, not only this menu.
		if (scene.hasChildScene()) {
			scene.clearChildScene();
		} else {
			// Per AndEngine's setChildScene flags: the parent scene stays drawn but is neither
			// updated nor touched while the menu is open.
			scene.setChildScene(menu, false, true, true);
		}
	}

	/** Hands the event to the current scene, which manages it on its next update. */
	public void addDifferedEvent(DifferedEvent de) {
		// An event for a scene that is not a BaseScene is dropped.
		Scene scene = getScene();
		if (scene instanceof BaseScene) {
			((BaseScene) scene).addDifferedEvent(de);
		}
	}

	public void centerShapeInScene(RectangularShape shape) {
		// Example: camera width 480 and scaled width 200 give x = (480 - 200) / 2 = 140.
		shape.setX((getCameraWidth() - shape.getWidthScaled()) / 2f);
	}

	public void rightAlignShapeInScene(RectangularShape shape, float margin) {
		// Example: camera width 480, scaled width 200 and margin 10 give x = 270.
		shape.setX(getCameraWidth() - shape.getWidthScaled() - margin);
	}

	// Files and the saved game

	public String readFile(String fileName) {
		return activity.readFile(fileName);
	}

	public boolean saveFile(String fileName, String data) {
		return activity.saveFile(fileName, data);
	}

	public void saveGameState() {
		saveGameState(false);
	}

	/**
	 * Writes the current game's state to the save file; nothing when no game is showing or the
	 * game has nothing to save.
	 */
	public void saveGameState(boolean pausing) {
		// With no game scene showing, nothing is written and any earlier save stays.
		BaseGameScene game = getGameScene();
		if (game != null) {
			String state = game.getSaveState(game.getSaveSlot(), game.getTick());
			// A null state leaves the previous save file as it is.
			if (state != null) {
				saveFile(SAVE_FILE, state);
			}
		}
	}

	/** @return the saved game, or null when there is none */
	public SavedState getSavedState() {
		String xml = readFile(SAVE_FILE);
		// readFile gives null when there is no save file, which becomes a null SavedState.
		return xml == null ? null : new SavedState(xml);
	}

	public void deleteSavedState() {
		// Context.deleteFile just returns false when the file is absent; the result is not used.
		activity.deleteFile(SAVE_FILE);
	}

	// Strings, versions, messages

	public String getStringResource(int resId, Object... args) {
		// With no arguments the plain getString is used, so the resource text comes back as
		// stored, without any format processing.
		return args.length == 0 ? activity.getString(resId) : activity.getString(resId, args);
	}

	private PackageInfo getPackageInfo() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the app's own package, so the checked exception is rethrown
			// unchecked rather than passed on to callers.
			throw new IllegalStateException(e);
		}
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public void toast(final String message, final int duration) {
		// Toasts must be made on the UI thread; posting there lets the engine thread call this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, duration).show();
			}
		});
	}

	// Billing

	public boolean isSupportBilling() {
		return activity.isSupportBilling();
	}

	public Boolean isProBuild() {
		return activity.isProBuild();
	}

	public boolean ownProduct(String sku) {
		return activity.ownProduct(sku);
	}

	public void requestPurchase(String sku) {
		activity.requestPurchase(sku);
	}

	public List<Purchase> getAllPurchasedItems() {
		return activity.getAllPurchasedItems();
	}

	public Boolean getBillingConnectedSuccess() {
		return activity.getBillingConnectedSuccess();
	}

	public BillingHelper.BillingStartupError getBillingStartError() {
		return activity.getBillingStartError();
	}

	public String getBillingStarupErrorMessage() {
		return activity.getBillingStarupErrorMessage();
	}

	// Play Games: nothing is sent while signed out

	private GameHelper play() {
		// Each Play method fetches the activity's helper anew rather than keeping a copy.
		return activity.getGameHelper();
	}

	public boolean isPlaySignedIn() {
		return play().isSignedIn();
	}

	public boolean isPlayConnecting() {
		return play().isConnecting();
	}

	public void playSignIn() {
		// Posted to the UI thread because a failed sign-in the user asked for opens a dialog in
		// GameHelper.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				play().beginUserInitiatedSignIn();
			}
		});
	}

	/** This build keeps no cloud save session, so there is nothing to reset. */
	public void resetCloudSaveSession() {
	}

	public void achievementUnlock(int achievementRes) {
		if (isPlaySignedIn()) {
			// The achievement id is a string resource, resolved on each call.
			Games.Achievements.unlock(play().getApiClient(), activity.getString(achievementRes));
		}
	}

	public void achievementIncrement(int achievementRes, int steps) {
		if (isPlaySignedIn()) {
			Games.Achievements.increment(play().getApiClient(), activity.getString(achievementRes), steps);
		}
	}

	public PendingResult<Achievements.LoadAchievementsResult> loadAchievement() {
		// Sent whether or not the player is signed in; false asks Play Games not to force a
		// reload.
		return Games.Achievements.load(play().getApiClient(), false);
	}

	public PendingResult<Leaderboards.LoadPlayerScoreResult> loadPlayHighScore(int leaderboardRes) {
		return Games.Leaderboards.loadCurrentPlayerLeaderboardScore(play().getApiClient(),
				activity.getString(leaderboardRes));
	}

	public void postScore(int leaderboardRes, long score) {
		// With both messages null, nothing is toasted either way.
		postScore(leaderboardRes, score, null, null);
	}

	/** Posts the score when signed in and toasts the matching message, where one is given. */
	public void postScore(int leaderboardRes, long score, String successMessage, String failureMessage) {
		if (isPlaySignedIn()) {
			// The success toast follows the submit call directly, without waiting for any result.
			Games.Leaderboards.submitScore(play().getApiClient(), activity.getString(leaderboardRes), score);
			if (successMessage != null) {
				toast(successMessage, Toast.LENGTH_SHORT);
			}
		} else if (failureMessage != null) {
			toast(failureMessage, Toast.LENGTH_SHORT);
		}
	}

	public void showAchievementBoard(int requestCode) {
		if (isPlaySignedIn()) {
			// The request code comes back to the activity's onActivityResult when the board
			// closes.
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(play().getApiClient()), requestCode);
		}
	}

	public void showAllLeaderBoards(int requestCode) {
		if (isPlaySignedIn()) {
			activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(play().getApiClient()), requestCode);
		}
	}
}
