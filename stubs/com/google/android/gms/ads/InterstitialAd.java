// Stand-in for the ad service, which loads no ads: isLoaded() is always false, so callers
// open their next screen at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Displays nothing, unlike the real one.
     */
    public void show() {
    }
}
