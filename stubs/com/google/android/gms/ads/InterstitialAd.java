// Stand-in for the ad SDK's InterstitialAd, which no registry here serves: only the members that
// the screens call. It never loads an ad, so isLoaded() stays false and every screen goes on
// without one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This stub ignores the request, while the real SDK starts loading an ad here.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
