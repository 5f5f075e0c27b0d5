/*
 * Callback an ad load reports to: either a loaded AdView or a failure.
 */
package app.ads;

import com.google.android.gms.ads.AdView;

/**
 * Result of AdManager.loadAd.
 */
public interface AdCallback {
    void onAdFailed();

    void onAdLoaded(AdView ad);
}
