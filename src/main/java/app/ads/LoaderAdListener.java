/*
 * Adapts AdLoader's loaded event to AdCallback.onAdLoaded and passes the AdView through. This
 * class reports no failures, and a null callback drops the ad.
 */
package app.ads;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;

/**
 * Reports a loaded native ad to the callback, if any.
 */
public class LoaderAdListener implements AdLoader.OnAdLoadedListener {
    public final AdCallback callback;

    public LoaderAdListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdView ad) {
        if (callback != null)
            callback.onAdLoaded(ad);
    }
}
