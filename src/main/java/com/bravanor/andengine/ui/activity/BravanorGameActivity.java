/*
 * Base activity for an AndEngine portrait game that sizes the camera to the device, loads
 * resources on a background thread behind a loading scene, and decides from billing state whether
 * to show ads. onCreate starts the billing connection and the play-services helper.
 * onCreateResourcesAsync then waits for billing, loads subclass assets, and calls
 * onInitializeOwnedItems or onBillingNotSuported. Those two set showAds, resize the camera surface
 * and gather ad consent. Scene changes go through the GameManager singleton, not through the
 * engine callbacks. Subclasses supply the scenes, the assets, the ad manager and the ad view id.
 */
package com.bravanor.andengine.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.ui.play.GameHelper;
import com.bravanor.andengine.util.FileUtil;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.ads.AdManager;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.play.billing.BillingHelper;
import com.bravanor.play.billing.BillingHelperCallbacks;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callback;
import org.andengine.util.math.MathUtils;
import org.andengine.util.progress.IProgressListener;
import org.andengine.util.progress.ProgressCallable;

/**
 * Implements the play sign-in listener and the billing callbacks itself, so GameHelper and
 * BillingHelper report straight to this activity.
 */
public abstract class BravanorGameActivity extends LayoutGameActivity
		implements GameHelper.GameHelperListener, BillingHelperCallbacks {

	protected Camera mCamera;
	/**
	 * Stays false until onInitializeOwnedItems or onBillingNotSuported decides;
	 * setCameraSurfaceSize and showInterstitialIfApplicable read it.
	 */
	private boolean showAds = false;

	private BillingHelper billingHelper;
	private boolean SUPPORT_BILLING = false;
	/**
	 * Tri-state: null means unknown and counts as not pro in onBillingNotSuported, and
	 * applyPurchaseOnStartup can only raise it to TRUE.
	 */
	private Boolean PRO_BUILD = null;
	private String SKU_PRO = null;

	private ConsentInformation consentInformation;

	protected int mRequestedClients = 1;
	protected GameHelper mPlayHelper;
	/**
	 * Guards initializeMobileAdsSdk so the SDK is initialized at most once, although two consent
	 * paths can call it.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	protected float getScreenRatio() {
		// Aspect ratio
		float sw = getScreenVerticalWidth();
		float sh = getScreenVerticalHeight();
		// Long side over short side regardless of orientation, so a 1080x1920 display gives 1.777
		// either way.
		return sh / sw;
	}

	protected int calcCameraHeight(int specWidth) {
		// Camera height in world units that keeps the screen's aspect for the given width; for a
		// width of 480 on a 16:9 screen, 1.777 * 480 truncates to 853.
		return (int) (getScreenRatio() * specWidth);
	}

	String appPackage = null;
	public BravanorGameActivity(String appPackage, String appName, boolean supportBilling, Boolean proBuild,
			String skuPro, int requestedClients) {
		this.appPackage = appPackage;
		this.SUPPORT_BILLING = supportBilling;
		this.PRO_BUILD = proBuild;
		this.SKU_PRO = skuPro;
		// Must be set before getGameHelper first builds the helper, because the count is read only
		// at construction.
		setRequestedClients(requestedClients);
		// Registers with the GameManager singleton during construction, before onCreate runs.
		GameManager.getInst().registerActivity(this, appPackage, appName);
	}

	public BravanorGameActivity(String appPackage, String appName, boolean supportBilling, Boolean proBuild,
			String skuPro) {
		this(appPackage, appName, supportBilling, proBuild, skuPro, 1);
	}

	public enum ScreenLength {
		NotLong, Long, XLong
	}
	
	/**
	 * 21:9 = 2.333
	 * 18:9 = 2.0
	 * 17:9 = 1.888
	 * 16:9 = 1.777
	 * 16:10 = 1.6
	 * 15:9 = 1.666
	 * 4:3 = 1.333
	 */
	public ScreenLength getScreenLength() {
		double ratio = getScreenRatio();
		// Thresholds on the long/short ratio: 4:3 (1.333) is NotLong, 16:10 (1.6) and 15:9 (1.666)
		// are Long, and 16:9 (1.777) or longer is XLong.
		if (ratio < 1.5)
			return ScreenLength.NotLong;
		if (ratio < 1.7)
			return ScreenLength.Long;
		return ScreenLength.XLong;
	}

	protected EngineOptions initCameraAndEngineOptions(float specRatio) {

		EngineOptions engineOptions = null;

		float screenRatio = getScreenRatio();

		// Wider than specRatio
		if (screenRatio < specRatio) {
			// Taken when the screen is less elongated than the game needs, e.g. 4:3 (1.333)
			// against a spec of 1.6; the camera height becomes width times specRatio, and
			// RatioResolutionPolicy keeps width/height at 1/specRatio.
			Log.i("FNQ", "ratio (" + screenRatio + ") not supported by game - fixing to " + specRatio);
			// The camera is taller than our screen (inc if smaller).
			// We have to fix the camera to have the correct ratio, but we will
			// set the width of the surface to the screen width. Thus it will
			// show more of the camera. It will be as if we zoomed out.
			mCamera = new Camera(0, 0, LAF.CAMERA_WIDTH, LAF.CAMERA_WIDTH * specRatio);
			engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
					new RatioResolutionPolicy(1 / specRatio), mCamera);
		} else {
			Log.i("FNQ", "ratio (" + screenRatio + ") supported by game nativly");
			// We know that we physical screen will be far taller and wider than
			// we need.
			mCamera = new Camera(0, 0, LAF.CAMERA_WIDTH, calcCameraHeight(LAF.CAMERA_WIDTH));
			engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
					mCamera);
		}
		Log.i("FNQ", "screen len is "+getScreenLength());
		return engineOptions;
	}

	public int getScreenVerticalWidth() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The shorter display side, i.e. the width as if the device were held in portrait.
		return screenWidth >= screenHeight ? screenHeight : screenWidth;
	}

	public int getScreenVerticalHeight() {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		return screenWidth >= screenHeight ? screenWidth : screenHeight;
	}

	/**
	 * Current eyeballed at 6.4 for 1920:1080 assume 6.4 for all!
	 */
	protected void setCameraSurfaceSize(int width, int totalHeight, AdManager.AdType adtype) {
		// Only a banner reserves space; interstitial or no ads keep the full height.
		if (showAds && adtype == AdManager.AdType.Banner) {
			float adBottomRatio = 6.4f;
			try {
				final View bottomView = findViewById(getAdViewId());
				// A zero height means the ad view is not laid out yet, so the 6.4 fallback is
				// kept.
				if (bottomView != null && bottomView.getHeight() > 0) {
					int bottomHeight = bottomView.getHeight();
					int screenWidth = this.getScreenVerticalWidth();
					// Screen width over banner height in pixels, used to scale the banner into
					// camera units.
					adBottomRatio = ((float) screenWidth) / ((float) bottomHeight);
				}
			} catch (Exception ex) {
				// Do nothing
			}
			// How big should it be if not that size?
			int trueHeight = (int) (totalHeight - width / adBottomRatio);
			// The banner takes width / adBottomRatio camera rows; e.g. a 168 px banner on a 1080
			// px wide screen gives 6.43, so a 480x853 camera keeps 853 - 74.65, truncated to 778.
			mCamera.setSurfaceSize(0, 0, width, trueHeight);
		} else {
			mCamera.setSurfaceSize(0, 0, width, totalHeight);
		}
	}

	protected abstract int getAdViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Billing connects before the engine starts so onCreateResourcesAsync can poll its result
		// while the loading scene shows; billingHelper stays null when billing is unsupported.
		if (SUPPORT_BILLING) {
			List<String> skuList = getSkuList();
			billingHelper = new BillingHelper(this, this, skuList);
			billingHelper.initialize();
		}
		// Created before the engine starts, so it is in place when the load thread later calls
		// showAds.
		adManager = this.createAdManager();
		super.onCreate(savedInstanceState);
		// getGameHelper builds the helper from mRequestedClients if nothing created it yet; setup
		// must follow so onStart and onStop find a configured helper.
		if (mPlayHelper == null) {
			getGameHelper();
		}
		mPlayHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlayHelper.onStart(this);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Stats, music and game state are saved each time the activity leaves the foreground,
		// since Android may kill the process after this point.
		Stats.getInst().save();
		AssetManager.getInst().musicOnPause();
		GameManager.getInst().saveGameState(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlayHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// billingHelper exists only when billing is supported, hence both checks.
		if (SUPPORT_BILLING && billingHelper != null) {
			billingHelper.destroy();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		// Do nothing until we have created resources...
		if (mEngine != null) {
			// Skipped while mEngine is still null, so a resume before the engine is built does
			// nothing.
			super.onResumeGame();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AssetManager.getInst().musicOnResume();
	}

	@Override
	public final void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		//
		// Loads resources async while the loading scene is shown.
		BravanorGameActivity ref = this;
		// The progress dialog is started on the UI thread; this method does not wait and hands
		// back the loading scene at the end.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// First params is context, second is dialog description and
				// third is dialog icon
				ActivityUtils.doProgressAsync(ref, R.string.title_loading, android.R.drawable.ic_menu_rotate,

						// Callable runs on background thread. Returns null
						new ProgressCallable<Void>() {
							@Override
							public Void call(final IProgressListener pProgressListener) throws Exception {
								try {
									// Runs on a background thread; the title scene is queued in
									// GameManager for the next tick instead of being returned,
									// which is why the success callback is empty.
									onCreateResourcesAsync(pProgressListener);
									pProgressListener.onProgressChanged(100);
									mEngine.registerUpdateHandler(GameManager.getInst().getFPSCounter());
									//
									// Create the title scene ready for use
									GameManager.getInst().setSceneNextTick(createTitleScene(null));
								} catch (Exception e) {
									// Any exception during loading, including one from subclass
									// asset code, swaps in the error scene instead of leaving the
									// loading scene up.
									GameManager.getInst().setSceneNextTick(createLoadErrorScene());
									Log.e("FNQ", "Error init engine", e);
								}
								return null;
							}
						},

						// Called on UI thread after callable returns
						new Callback<Void>() {
							// Scene switching already happened inside call(), so nothing is left
							// to do here.
							@Override
							public void onCallback(Void pCallbackValue) {
							}
						},

						// Called off UI thread if exception occurs
						new Callback<Exception>() {
							// Exceptions from the loading work are caught inside call(), so they
							// do not reach this callback.
							@Override
							public void onCallback(Exception pCallbackValue) {
							}
						});
			}
		});

		// The loading scene becomes the first scene immediately while the background load
		// continues.
		pOnCreateSceneCallback.onCreateSceneFinished(this.createLoadingScene());
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// Scenes come fully built from their factory methods, so nothing is added here.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		return;
	}

	@Override
	public synchronized void onGameCreated() {
		super.onGameCreated();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the current game scene's menu as a modal child; in other scenes it
		// falls through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (GameManager.getInst().getScene() != null 
					&& GameManager.getInst().getScene() instanceof BaseGameScene) {
				MenuScene menuScene = GameManager.getInst().getGameScene().getMenuScene();
				if (menuScene != null) {
					GameManager.getInst().manageModalChildScene(menuScene);
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For the back key the scene gets the first chance; if it declines, the title scene
			// exits the activity and any other scene saves and reports an outcome.
			BaseScene scn = (BaseScene) GameManager.getInst().getScene();
			if (scn != null) {
				if (!scn.onBackPressed()) {
					if (GameManager.getInst().getScene() instanceof BaseTitleScene) {
						finish();
					}
					else {
						GameManager.getInst().saveGameState();
						// Outcome -1 finishes the activity, 0 goes to the title scene, and any
						// other value stays on the current scene after saving.
						int outcome = ((BaseScene) GameManager.getInst().getScene()).onBackPressedOutcome();
						if (outcome != -1) {
							if (outcome == 0) {
								GameManager.getInst().setTitleSceneNextTick();
							}
						} else {
							finish();
						}
					}
				}
			}
			// Back is consumed in every case, even with no scene, so the platform never finishes
			// the activity on its own.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	protected Scene onAssetsLoaded() {
		return this.createTitleScene(null);
	}
	
	protected abstract void assetsToLoad(IProgressListener pProgressListener) throws Exception;

	public abstract Scene createLoadErrorScene();

	public abstract Scene createLoadingScene();
	
	public abstract Scene createTitleScene(Object loaderScene);
	
	public abstract AdManager createAdManager();

	/**
	 * Passed in a spawned thread
	 */
	protected void onCreateResourcesAsync(final IProgressListener pProgressListener) throws Exception {
		// Wait for billing data to be back...
		if (SUPPORT_BILLING && billingHelper != null) {
			long beg = System.currentTimeMillis();
			long len = 0;
			// Poll for the billing connection, slowing down as we go
			int period = 125;
			int maxChecks = 59;
			int mag = 0;
			// Polls until billing reports success or failure or 59 checks pass; the sleep grows by
			// 25 ms after every fifth check, from 125 ms up to 400 ms, so the wait tops out near
			// 15.35 seconds.
			while (billingHelper.getBillingConnectedSuccess() == null && maxChecks > 0) {
				// Not ready yet, wait
				try {
					Thread.sleep(period);
					if ((maxChecks % 5) == 0) {
						// Bumps progress from 1 up to 11 so the dialog moves while waiting.
						pProgressListener.onProgressChanged(++mag);
						period += 25;
					}
				} catch (InterruptedException e) {// Ignore
				}
				maxChecks--;
			}
			if (billingHelper.getBillingConnectedSuccess() == null) {
				Log.w("FUNQ", "Timeout billingSupported");
				len = System.currentTimeMillis() - beg;
				len /= 1000;
				// Reports the elapsed time in whole seconds, e.g. 15350 ms becomes 15.
				billingHelper.registerTimeoutOnBillingConnection(len);
			}
		}
		// Progress 10 and 90 bracket the subclass asset load, which may report values in between.
		pProgressListener.onProgressChanged(10);
		assetsToLoad(pProgressListener);
		int progress = 90;
		pProgressListener.onProgressChanged(90);
		// Only a confirmed TRUE counts as supported; null after the timeout and FALSE both go to
		// onBillingNotSuported.
		if (SUPPORT_BILLING && billingHelper.getBillingConnectedSuccess() != null
				&& billingHelper.getBillingConnectedSuccess() == true) {
			onInitializeOwnedItems();
		} else {
			onBillingNotSuported();
		}
		if (this.getWaitForPlayLoginOnStartup()) {
			// Wait for play login async
			int num = 28;
			// Waits up to 28 polls of 200 ms (5.6 s); progress rises by one whenever the counter
			// hits a multiple of three, 10 times from 90 to 100.
			while (GameManager.getInst().isPlayConnecting() && num > 0) {
				Thread.sleep(200);
				num--;
				if (num % 3 == 0) {
					pProgressListener.onProgressChanged(++progress);
				}
			}
		}
		pProgressListener.onProgressChanged(100);

	}
	
	protected boolean getWaitForPlayLoginOnStartup() {
		// Subclasses override this to hold the load until play login finishes.
		return false;
	}
	
	protected Scene onAssetsLoadError() {
		return this.createLoadErrorScene();
	}

	protected void loadSystemFont(String fontName, int size, boolean bold) {
		int maxTexSize = 1024;
		// The atlas height is the next power of two of twelve times the size, capped at 1024: size
		// 24 gives 288, then 512; size 100 gives 1200, then 2048, capped to 1024.
		int texSizeY = MathUtils.nextPowerOfTwo(12 * size);
		if (texSizeY > maxTexSize) {
			texSizeY = maxTexSize;
		}
		final BitmapTextureAtlas texAtlas = new BitmapTextureAtlas(this.getTextureManager(), maxTexSize, texSizeY,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		Typeface defaultFont = Typeface.create(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);

		Font font = new Font(this.getFontManager(), texAtlas, defaultFont, size, true, Color.WHITE);

		// The atlas and font are loaded into the engine before the font is registered under
		// fontName in AssetManager for later lookup.
		this.mEngine.getTextureManager().loadTexture(texAtlas);
		this.mEngine.getFontManager().loadFont(font);
		AssetManager.getInst().putFont(fontName, font);
	}

	protected void showAds(int w) {
		// Ads
		AdManager.AdType adtype = AdManager.AdType.valueOf(Options.getInst().getOption("adtype", AdManager.OPT_ADTYPE_DEF));
		// The surface is resized on every call, including when ads are off, because
		// setCameraSurfaceSize checks showAds itself; valueOf above throws
		// IllegalArgumentException if the stored option names no AdType constant.
		this.setCameraSurfaceSize(w, calcCameraHeight(w), adtype);
		if (showAds) {
			if (adtype == AdManager.AdType.Banner) {
				AnalyticsManager.inst().sendEvent("Ads", "Banner");
				adManager.showAdvertisement();
			} else {
				AnalyticsManager.inst().sendEvent("Ads", "Interstitial");
				// Interstitial mode hides the banner and prepares the interstitial on the UI
				// thread; showInterstitialIfApplicable later displays it.
				adManager.hideAdvertisement();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adManager.initInterstitial();
					}
				});
			}
		} else {
			AnalyticsManager.inst().sendEvent("Ads", "None");
			adManager.hideAdvertisement();
		}
	}

	public void showInterstitialIfApplicable(final boolean haltGame) {
		// Requires both ads enabled and the interstitial option; the show is posted to the UI
		// thread, so this may be called from any thread.
		if (showAds && isAdInterstitial()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adManager.showInterstitial(haltGame);
				}
			});
		}
	}

	protected AdManager adManager = null;

	/**
	 * Synchronized so only one save on this activity runs at a time; MODE_PRIVATE replaces the
	 * file content. Returns true only after the write is flushed; any exception is logged and
	 * gives false, and the streams are closed either way.
	 */
	public synchronized boolean saveFile(String mFileName, String mData) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = openFileOutput(mFileName, MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);

			osw.write(mData);
			osw.flush();
			return true;

		} catch (Exception e) {
			Log.e("FUNQ", "Error saving file", e);
			
		} finally {
			try {
				if (osw != null) {
					osw.close();
				}
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}

	public String readFile(String filename) {
		return FileUtil.readFileFromLocal(this, filename);
	}

	public boolean isShowAds() {
		return showAds;
	}

	public boolean isAdInterstitial() {
		return AdManager.AdType.valueOf(Options.getInst().getOption("adtype", AdManager.OPT_ADTYPE_DEF)) == AdManager.AdType.Interstitial;
	}

	//
	// TOOLS - play
	//
	
	public GameHelper getGameHelper() {
		if (mPlayHelper == null) {
			// Built on the first call with the current mRequestedClients; later calls return the
			// same instance.
			mPlayHelper = new GameHelper(this, mRequestedClients);
		}
		return mPlayHelper;
	}

	protected void setRequestedClients(int requestedClines) {
		mRequestedClients = requestedClines;
	}

	/** Logs the error and shows it to the user. */
	public void complain(String message) {
		Log.e("FNQ", "**** Error: " + message);
		// Can be called from background threads because the dialog is posted to the UI thread.
		showSimpleAlert("Error: " + message);
	}

	/** Shows an alert with the given message. */
	private void showSimpleAlert(String message) {
		BravanorGameActivity inst = this;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(inst);
				bld.setMessage(message);
				bld.setNeutralButton("OK", null);
				Log.d("FNQ", "Showing alert dialog: " + message);
				bld.create().show();
			}
		});
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		Log.d("FNQ", "onActivityResult(" + request + "," + response + "," + data);
		// The play helper sees the result before the superclass does.
		mPlayHelper.onActivityResult(request, response, data);
		super.onActivityResult(request, response, data);
	}

	protected GoogleApiClient getApiClient() {
		return mPlayHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mPlayHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mPlayHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mPlayHelper.signOut();
	}

	protected void showPlayAlert(String message) {
		mPlayHelper.makeSimpleDialog(message).show();
	}

	protected void showPlayAlert(String title, String message) {
		mPlayHelper.makeSimpleDialog(title, message).show();
	}

	protected void reconnectClient() {
		mPlayHelper.reconnectClient();
	}

	protected boolean hasSignInError() {
		return mPlayHelper.hasSignInError();
	}

	protected GameHelper.SignInFailureReason getSignInError() {
		return mPlayHelper.getSignInError();
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
	
	
	

	//
	// TOOLS - billing
	//

	public Boolean isProBuild() {
		return PRO_BUILD;
	}
	
	public boolean isSupportBilling() {
		return SUPPORT_BILLING;
	}

	protected boolean isPurchasePro(Purchase purchase) {
		// True when the purchase lists SKU_PRO among its SKUs.
		return (purchase.getSkus().contains(SKU_PRO));
	}
	
	public void onInitializeOwnedItems() {

		// No ads once the pro product is owned
		showAds = !billingHelper.ownProduct(SKU_PRO);
		// Owning SKU_PRO switches ads off; the surface is then resized for the new state, and
		// consent is requested only when ads stay on.
		showAds(LAF.CAMERA_WIDTH);

		if (this.showAds) {
			checkConsentAndInitAds();
		}
	}

	public void onBillingNotSuported() {
		// Without billing, only PRO_BUILD == TRUE disables ads; null and FALSE both show them.
		showAds = (PRO_BUILD == null) || (PRO_BUILD != true);
		showAds(LAF.CAMERA_WIDTH);
		if (this.showAds) {
			checkConsentAndInitAds();
		}
	}

	@Override
	public void feedbackPurchaseFailure(BillingResult billingResult) {
		// Alerts the user and refreshes an open buy scene so it shows the unchanged state.
		complain("Purchase Cancelled or Failed. You have not been charged.");
		Scene scn = GameManager.getInst().getScene();
		if (scn instanceof BaseBuyScene) {
			((BaseBuyScene) scn).refresh();
		}
	}

	@Override
	public void feedbackPurchaseNotAcknowledged(BillingResult billingResult) {
		// Adds the billing library's debug message to the alert.
		complain("Purchase not acknowledged. " + billingResult.getDebugMessage());
		Scene scn = GameManager.getInst().getScene();
		if (scn instanceof BaseBuyScene) {
			((BaseBuyScene) scn).refresh();
		}
	}

	protected List<String> getSkuList() {
		List<String> skuList = new ArrayList<String>();
		// The default list holds only the pro SKU; override to add more products.
		skuList.add(SKU_PRO);
		return skuList;
	}

	@Override
	public void applyPurchaseOnStartup(Purchase purchase) {
		if (isPurchasePro(purchase)) {
			// Only ever sets TRUE, so a non-pro purchase leaves the previous value.
			PRO_BUILD = Boolean.TRUE;
		}
	}

	@Override
	public void applyPurchaseOnBuy(Purchase purchase) {
		applyPurchaseOnStartup(purchase);

		// Recomputes showAds from billing ownership, which hides ads right after pro is bought.
		onInitializeOwnedItems();

		Scene scn = GameManager.getInst().getScene();
		if (scn instanceof BaseBuyScene) {
			((BaseBuyScene) scn).refresh();
		} else {
			// Shown when the purchase lands while a scene other than a buy scene is current.
			showSimpleAlert("Purchase successful after unexpected delay. "
					+ "You may have to restart your game for it to register.");
		}
	}

	public void requestPurchase(String sku) {
		// These accessors need billingHelper, which exists only when billing support was passed to
		// the constructor and onCreate has run.
		billingHelper.requestPurchase(sku);
	}

	public boolean ownProduct(String sku) {
		return billingHelper.ownProduct(sku);
	}

	public List<Purchase> getAllPurchasedItems() {
		return billingHelper.getAllPurchasedItems();
	}

	public Boolean getBillingConnectedSuccess() {
		return billingHelper.getBillingConnectedSuccess();
	}

	public BillingHelper.BillingStartupError getBillingStartError() {
		return billingHelper.getBillingStartupError();
	}

	public String getBillingStarupErrorMessage() {
		return billingHelper.getBillingStartupErrorMessage();
	}

	public void checkConsentAndInitAds() {
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// Asks for fresh consent info; on success the form shows only if required, and ads start
		// once consent allows them; on failure only a warning is logged.
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> { UserMessagingPlatform.loadAndShowConsentFormIfRequired(
									this, (formError) -> {
								// Consent gathering failed.
								if (formError != null) {
									Log.w("FNQ", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
								}

								// Consent has been gathered.
								if (consentInformation.canRequestAds()) {
									initializeMobileAdsSdk();
								}
							});
				},
				(formError) -> {
					// Consent gathering failed.
				    Log.w("FNQ", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
				});

		// Check if you can initialize the Google Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (consentInformation.canRequestAds()) {
		  // Consent from a previous session may already allow ads, so the SDK can start before the
		  // update completes; initializeMobileAdsSdk ignores the second call.
		  initializeMobileAdsSdk();
		}
	}

	private void initializeMobileAdsSdk() {
		// getAndSet returns the old value, so only the first caller proceeds.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
		  return;
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this);
	}
}
