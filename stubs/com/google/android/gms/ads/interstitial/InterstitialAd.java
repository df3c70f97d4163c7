/* Stand-in for Google Mobile Ads (no registry serves it): only what this game calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Every load succeeds at once; show only counts how many times an ad was shown. */
public class InterstitialAd {
    public static volatile int shownCount;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Succeeds synchronously; the real load is asynchronous and may fail.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        synchronized (InterstitialAd.class) {
            shownCount++;
        }
    }
}
