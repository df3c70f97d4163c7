/*
 * Shows a banner ad in an activity and manages one interstitial ad. A placeholder view fills the
 * banner's slot until an ad loads. showAdvertisement and hideAdvertisement set the showAds flag
 * and post the view work through adsHandler. The AdView reports its load results back to this
 * listener, and those callbacks check the flag so that a result arriving after a hide still leaves
 * both views hidden. Failed banner loads are retried on a new thread with growing delays, and
 * initInterstitial must load an interstitial before showInterstitial can show it.
 */
package com.bravanor.play.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager extends AdListener {

    // ==========================================================================
    // Types

    public enum AdType {
    	Banner,
    	Interstitial
	}

    // ==========================================================================
    // Constants

    public static final String OPT_ADTYPE = "adtype";
    /**
     * Holds "Interstitial", the enum constant's name, as the default value for the adtype option.
     */
    public static String OPT_ADTYPE_DEF = AdType.Interstitial.name();

    /**
     * Allows at most five retries in a run of failures, each waiting the retry count times
     * AD_RETRY_TIME milliseconds.
     */
    static final int AD_RETRY_MAX = 5;
    static final int AD_RETRY_TIME = 6000;

    // ==========================================================================
    // Members

	final Activity activity;
	private boolean showAds = false;
	/**
	 * Created without a Looper argument, so posted view work runs on the thread that constructed
	 * this manager.
	 */
	final Handler adsHandler = new Handler();

	final int advertisementId;
    final int fakeAdId;
    /**
     * Static, so the retry count is shared by every AdManager and is reset only by a successful
     * banner load.
     */
    static int adRetryNum = 0;

    /**
     * Built from the keywords on the first show, then reused for later loads and for retries.
     */
    AdRequest request = null;
    InterstitialAd interstitial = null;
    String interstitialAdUnitId = null;
    final String[] keywords;

    // ==========================================================================
    // Constructor

    public AdManager(Activity activity, int advertisementId, int fakeAdId, String interstitialAdUnitId, String[] keywords) {
        this.activity = activity;
        this.advertisementId = advertisementId;
        this.fakeAdId = fakeAdId;
		this.interstitialAdUnitId = interstitialAdUnitId;
        this.keywords = keywords;
    }

    // ==========================================================================
    // Methods

	private void showAds() {
		// The placeholder stays visible until onAdLoaded swaps it for the real ad.
		View fakeAd = activity.findViewById(fakeAdId);
		fakeAd.setVisibility(View.VISIBLE);
		final AdView adview = activity.findViewById(advertisementId);
        // Registers this manager, so onAdLoaded and onAdFailedToLoad receive this view's results.
        adview.setAdListener(this);

		// Reenable the ad view
		adview.setEnabled(true);

        if (request == null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            for (String kw : keywords) {
                builder.addKeyword(kw);
            }
            request = builder.build();
        }
        adview.loadAd(request);
	}

	/**
	 * Called both by hideAdvertisement and by the load callbacks when showAds is false.
	 */
	private void unshowAds() {
		AdView adview = activity.findViewById(advertisementId);
		adview.setVisibility(View.GONE);
		adview.setEnabled(false);

		View fakeAd = activity.findViewById(fakeAdId);
		fakeAd.setVisibility(View.GONE);
	}

	public void showAdvertisement() {
		// The flag is set before posting, so a load result that arrives later sees the latest
		// request.
		showAds = true;
	    adsHandler.post(showAdsRunnable);
	}

	public void hideAdvertisement() {
		showAds = false;
	    adsHandler.post(unshowAdsRunnable);
	}

    /**
     * Loads asynchronously with a plain request that carries no keywords; isInterstitialReady
     * stays false until the success callback stores the ad.
     */
    public void initInterstitial() {
        InterstitialAd.load(activity, interstitialAdUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitial = ad;
					}

					@Override
					public void onAdFailedToLoad(LoadAdError err) {
						// A failed load also drops any ad loaded before it.
						interstitial = null;
					}
                });
    }

    public boolean isInterstitialReady() {
		return interstitial != null;
	}

	public void showInterstitial(boolean gratuitous) {
		// Gratuitous shows get a 2250 ms wait and others get 0; the value goes to the int
		// overload.
		int waitTime = gratuitous ? 2250 : 0;
		showInterstitial(waitTime);
	}

    /**
     * Shows the ad only when one is loaded; otherwise it logs a warning and returns.
     */
    public void showInterstitial(int waitTime) {
		if (isInterstitialReady()) {
			interstitial.show(activity);
		} else {
			Log.w("FNQ", "interstitial not loaded");
		}
    }

	@Override
	public void onAdFailedToLoad (LoadAdError errorCode) {
		// After a hide, a failure keeps both views hidden and starts no retry.
		if (!showAds) {
			unshowAds();
			return;
		}

		AdView ad = activity.findViewById(advertisementId);
		View fakeAd = activity.findViewById(fakeAdId);
		ad.setVisibility(View.GONE);
		fakeAd.setVisibility(View.VISIBLE);

		// For example, the third failure in a row waits 3 * 6000 = 18000 ms, while the sixth
		// exceeds AD_RETRY_MAX and leaves the placeholder up with no retry.
		adRetryNum++;
		if (adRetryNum > AD_RETRY_MAX) {
			return;
		}

		// Retry on a background thread with a growing delay
		final int waitTime = adRetryNum * AD_RETRY_TIME;
		final AdView adview = ad;

		Runnable adRetryRunnable = new Runnable() {
			@Override
     		public void run() {
                try {
                    // Sleeps on the new thread, not the UI thread; an interruption ends the wait
                    // early and the reload still runs.
                    Thread.sleep(waitTime);
                }
                catch (InterruptedException e) {
                }

	    		// The reload goes back to the UI thread and reuses the cached request.
	    		activity.runOnUiThread(new Runnable() {
			        public void run() {
			            adview.loadAd(request);
	          		}
	        	});
     		}
		};

		Thread adRetryThread = new Thread(adRetryRunnable);
		adRetryThread.start();
	}

	@Override
	public void onAdLoaded() {
		// Resets the shared counter, so the next run of failures starts again at a 6000 ms delay.
		adRetryNum = 0;

		if (!showAds) {
			unshowAds();
			return;
		}

		View fakeAd = activity.findViewById(fakeAdId);
		AdView adview = activity.findViewById(advertisementId);

		fakeAd.setVisibility(View.GONE);
		adview.setVisibility(View.VISIBLE);
	}

	/**
	 * Kept as fields, so each post reuses the same Runnable instance.
	 */
	final Runnable unshowAdsRunnable = new Runnable() {
		@Override
		public void run() {
			unshowAds();
		}
	};

	final Runnable showAdsRunnable = new Runnable() {
		@Override
		public void run() {
			showAds();
		}
	};

}
