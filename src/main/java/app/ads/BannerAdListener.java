/*
 * Adapts the ads SDK listener to AdCallback and forwards only load failures. A null callback makes
 * failures a no-op.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Reports a failed ad load to the callback, if any.
 */
public class BannerAdListener extends AdListener {
    public final AdCallback callback;

    public BannerAdListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (callback != null)
            callback.onAdFailed();
    }
}
