/*
 * Builds and shows Google Mobile Ads units and reports the outcome through callbacks passed in by
 * the caller. loadAd either hands back an unloaded banner for the configured default id or starts
 * a native-ad load for a given id. showInterstitial works on the shared static interstitialAd,
 * which must be assigned before it can show anything. showBanner and showBannerWithListener add a
 * banner to a container and, when a listener is given, collapse the edit screen's ad slot on
 * failure. isEmptyAdId is the single test used for "no id".
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.maker.ui.edit.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.zzas;

import text.photo.art.cover.maker.R;

public class AdManager {

    /**
     * Shared by every caller. It stays null until assigned, and while it is null showInterstitial
     * always reports failure.
     */
    public static InterstitialAd interstitialAd;

    public static void loadAd(Context context, String adId, AdCallback callback) {
        if (isEmptyAdId(adId)) {
            // no id given: fall back to the configured banner id
            String defaultId = AdConfig.getInstance().getBannerId(context);
            if (isEmptyAdId(defaultId)) {
                if (callback != null)
                    callback.onAdFailed();
                return;
            }

            AdView banner = new AdView(context);
            banner.setAdUnitId(defaultId);
            banner.setAdSize(AdSize.BANNER);

            // The banner goes back without loadAd having been called on it, so the receiver must
            // attach it and request an ad itself.
            if (callback != null)
                callback.onAdLoaded(banner);
        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, adId);
            builder.forNativeAd(new LoaderAdListener(callback)).build();
            builder.withAdListener(new BannerAdListener(callback));

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showInterstitial(Context context, InterstitialCallback callback) {
        // When zzas.b(context) returns false, the callback gets onAdFailed and no listener is set.
        if (!zzas.b(context)) {
            if (callback != null)
                callback.onAdFailed();
            return;
        }

        if (interstitialAd == null) {
            if (callback != null)
                callback.onAdFailed();
            return;
        }

        // The listener is replaced on every call, so only the latest callback hears later ad
        // events.
        interstitialAd.setAdListener(new InterstitialAdListener(callback));

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // A not-yet-loaded interstitial fails at once but starts a load, so a later call may
            // find isLoaded true and show it.
            if (callback != null)
                callback.onAdFailed();

            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showBanner(Context context, ViewGroup container, int size, String adId) {
        showBannerWithListener(context, container, size, adId, null, false);
    }

    public static void showBannerWithListener(final Context context, final ViewGroup container, int size,
                                              String adId, AdListenerCallback listener, boolean networkFailed) {
        // In either case no view is added to the container, and the listener is told the ad is
        // done.
        if (networkFailed || isEmptyAdId(adId)) {
            if (listener != null)
                listener.onAdDone();
            return;
        }

        AdView banner = new AdView(context);
        banner.setAdUnitId(adId);
        // Size 2 selects AdSize.BANNER; any other value selects AdSize.FULL_BANNER.
        banner.setAdSize(size == 2 ? AdSize.BANNER : AdSize.FULL_BANNER);
        // The banner is added before it loads, so the container already holds it when the result
        // arrives.
        container.addView(banner);

        // Without a listener, no failure handling is attached and the container stays visible even
        // if loading fails.
        if (listener != null)
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    container.setVisibility(View.GONE);
                    if (listener != null) {
                        // collapse the ad slot of the edit screen
                        EditActivity.BannerCallback bannerCallback = (EditActivity.BannerCallback) listener;
                        bannerCallback.activity.findViewById(R.id.imvAds).getLayoutParams().height = 0;
                        bannerCallback.activity.findViewById(R.id.imvAds).requestLayout();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (listener != null)
                        listener.onAdDone();
                }
            });

        banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only null and "" count as empty. An id of spaces is passed on as given.
     */
    public static boolean isEmptyAdId(String adId) {
        return adId == null || adId.equals("");
    }
}
