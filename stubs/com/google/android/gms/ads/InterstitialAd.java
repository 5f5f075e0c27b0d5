// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.InterstitialAd): loaded
// as soon as it is requested; showing it uses it up and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    // setAdUnitId
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // loadAd
    public void a(AdRequest request) {
        loaded = true;
    }

    // setAdListener
    public void a(AdListener listener) {
        this.listener = listener;
    }

    // isLoaded
    public boolean a() {
        return loaded;
    }

    // show: synchronous, the listener hears onAdClosed before this returns
    public void b() {
        loaded = false;
        if (listener != null)
            listener.onAdClosed();
    }
}
