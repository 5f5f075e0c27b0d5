// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener): ad events, all
// ignored unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
