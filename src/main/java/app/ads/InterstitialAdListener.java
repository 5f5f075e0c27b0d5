/*
 * Adapts the SDK listener to InterstitialCallback. A failed load and a closed ad both call the
 * same onAdFailed, so the caller continues from one place.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Lets the caller go on once the interstitial has closed, or failed to load.
 */
public class InterstitialAdListener extends AdListener {
    public final InterstitialCallback callback;

    public InterstitialAdListener(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (callback != null)
            callback.onAdFailed();
    }

    @Override
    public void onAdClosed() {
        // Closing reuses onAdFailed because the callback has no other method, and the caller
        // treats it as "go on".
        if (callback != null)
            callback.onAdFailed();
    }
}
