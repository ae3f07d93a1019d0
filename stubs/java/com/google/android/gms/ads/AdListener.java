// Stand-in for the AdMob SDK's AdListener: callbacks for an ad load, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
