/*
 * All the work happens in the constructor. It makes an AdView for the unit, sizes it to the screen
 * width, wires the load outcome to the caller's MyBannerListener, puts the view into the container
 * and starts a request. No reference is kept, so the banner lives only as the container's child,
 * and constructing again for the same container replaces it.
 */
package com.example.hindistory.admb;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Puts an anchored adaptive AdMob banner for the ad unit into the container and loads it.
 */
public class AdmbAdaptiveBanner {

    public interface MyBannerListener {
        void OnBannerLoaded();

        void OnBannerFailedToLoad(String error);
    }

    public AdmbAdaptiveBanner(Activity activity, FrameLayout container, final MyBannerListener listener, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // the banner is as wide as the screen, in dp
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: a screen 1080 pixels wide at density 2.75 gives 392 dp, and the library picks
        // the banner height for that width.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.OnBannerLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.OnBannerFailedToLoad(error.getMessage());
            }
        });
        // Clearing first keeps at most one banner in the container when the constructor runs again
        // for it.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
