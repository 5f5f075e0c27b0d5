// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads.AdLoader): a load request
// reports a native ad, here an AdView for the ad unit id, to the native listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {
    public final Context context;
    public final String adUnitId;
    public final OnAdLoadedListener listener;

    public AdLoader(Context context, String adUnitId, OnAdLoadedListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    // loadAd: the ad is built and reported on the main looper
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdView ad = new AdView(context);
            ad.setAdUnitId(adUnitId);
            listener.a(ad);
        });
    }

    // the native ad loaded listener
    public interface OnAdLoadedListener {
        void a(AdView ad);
    }

    public static class Builder {
        public final Context context;
        public final String adUnitId;
        public OnAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        // forNativeAd
        public Builder a(OnAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // withAdListener: a load never fails here, so this listener is never told anything
        public Builder a(AdListener listener) {
            return this;
        }

        // build
        public AdLoader a() {
            return new AdLoader(context, adUnitId, listener);
        }
    }
}
