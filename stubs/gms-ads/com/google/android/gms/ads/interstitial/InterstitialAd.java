/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.example.hindistory.admb calls. A load succeeds on the main thread with a blank ad, an empty
 * ad unit id fails to load, and a shown interstitial is dismissed at once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loadCallback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows nothing: the ad is dismissed at once. */
    public void show(Activity activity) {
        // Reports dismissal inside show, before it returns and with no showed callback first; the
        // SDK reports it only once the user closes the ad.
        callback.onAdDismissedFullScreenContent();
    }
}
