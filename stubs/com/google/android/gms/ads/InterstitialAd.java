// Stand-in for Google's interstitial ad: nothing serves ads here, so a load never completes; one
// that is shown closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Closes even when nothing loaded, unlike the SDK, which then shows nothing.
     */
    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
