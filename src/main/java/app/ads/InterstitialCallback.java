/*
 * A single continue signal, which InterstitialAdListener fires both on a failed load and on close.
 */
package app.ads;

/**
 * Told to go on after an interstitial: when none is shown, and when a shown one closes.
 */
public interface InterstitialCallback {
    void onAdFailed();
}
