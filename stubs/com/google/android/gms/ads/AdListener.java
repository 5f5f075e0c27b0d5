// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener): ad events, all
// ignored unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    // onAdFailedToLoad
    public void a(int errorCode) {
    }

    // onAdLoaded
    public void d() {
    }

    public void onAdClosed() {
    }
}
