/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.example.hindistory.admb calls. A load succeeds on the main thread with a blank ad, an empty
 * ad unit id fails to load, and a shown interstitial is dismissed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, in dp, and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 dp high in this stub; the SDK works the adaptive height out from the device
        // and the width.
        return new AdSize(width, 50);
    }
}
