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

    // the ad is built and reported on the main looper
    public void loadAd(AdRequest request) {
        // The request is ignored and the ad unit id is not checked, so every load succeeds,
        // whereas Google's loader contacts the ad server and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdView ad = new AdView(context);
            ad.setAdUnitId(adUnitId);
            listener.onAdLoaded(ad);
        });
    }

    // the native ad loaded listener
    public interface OnAdLoadedListener {
        void onAdLoaded(AdView ad);
    }

    public static class Builder {
        public final Context context;
        public final String adUnitId;
        public OnAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(OnAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // a load never fails here, so this listener is never told anything
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, adUnitId, listener);
        }
    }
}
