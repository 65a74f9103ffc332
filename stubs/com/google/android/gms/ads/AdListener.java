// Stand-in for the ad service, which loads no ads: none of these is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
