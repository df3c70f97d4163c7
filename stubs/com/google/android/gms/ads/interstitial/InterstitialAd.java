/* Stand-in for Google Mobile Ads (no registry serves it): only what this game calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Every load succeeds at once; show only counts how many times an ad was shown. */
public abstract class InterstitialAd {
    public static volatile int shownCount;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new Loaded(adUnitId));
    }

    public abstract String getAdUnitId();

    public abstract void show(Activity activity);

    private static final class Loaded extends InterstitialAd {
        private final String adUnitId;

        Loaded(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public void show(Activity activity) {
            synchronized (InterstitialAd.class) {
                shownCount++;
            }
        }
    }
}
