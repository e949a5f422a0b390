/*
 * Wraps the interstitial in a load-then-show cycle. loadAdmobInterstitial requests an ad and keeps
 * it on success, isAdLoaded tells callers whether a show can go ahead, and showAdmobInterstitial
 * hands the kept ad to the activity and forgets it. Through the listener, callers hear about load
 * success or failure and later about a dismissal or a failure to show, which is where they move
 * on. Each show needs a fresh load before it.
 */
package com.example.hindistory.admb;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an AdMob interstitial and shows it on the activity. Once shown it is no longer loaded.
 */
public class AdmbInterstitial {

    public interface MyInterstitialAdListener {
        void OnAdLoaded();

        void OnAdFailedToLoad();

        void OnAdFailedToShowContent();

        void OnAdDismissed();
    }

    private final Context context;
    private final Activity activity;
    private final MyInterstitialAdListener listener;
    /**
     * Null until a load succeeds, and null again after a show or a failed load; it is the only
     * state carried between calls.
     */
    private InterstitialAd interstitialAd;

    public AdmbInterstitial(Context context, Activity activity, MyInterstitialAdListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAdmobInterstitial(String adUnitId) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The callback is attached before the listener hears of the load, so a show
                // started from OnAdLoaded still reports its dismissal.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.OnAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        listener.OnAdFailedToShowContent();
                    }
                });
                listener.OnAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                listener.OnAdFailedToLoad();
            }
        });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    /**
     * Throws when no ad is loaded; the callers catch it.
     */
    public void showAdmobInterstitial() {
        InterstitialAd ad = interstitialAd;
        // Clearing before show makes isAdLoaded false from here on, even if showing then fails.
        interstitialAd = null;
        ad.show(activity);
    }
}
