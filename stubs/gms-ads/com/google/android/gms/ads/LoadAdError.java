/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * com.example.hindistory.admb calls. A load succeeds on the main thread with a blank ad, an empty
 * ad unit id fails to load, and a shown interstitial is dismissed at once.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * Message only in this stub; the SDK's LoadAdError also has a code, a domain and response
     * info.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
