/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.example.hindistory.admb calls. A load succeeds on the main thread with a blank ad, an empty
 * ad unit id fails to load, and a shown interstitial is dismissed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A blank banner of its ad size. */
public class AdView extends View {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Makes no network request: the result comes on a later main-looper turn, while the SDK
        // fetches an ad over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
