// Stand-in for the ad SDK's AdRequest, which no registry here serves: only the members that the
// screens call. It carries nothing, since the stand-in InterstitialAd never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
