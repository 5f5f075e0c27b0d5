/*
 * A single no-argument signal the caller waits on before going past the banner step.
 */
package app.ads;

/**
 * Told when a banner has loaded, or at once when no banner is shown.
 */
public interface AdListenerCallback {
    void onAdDone();
}
