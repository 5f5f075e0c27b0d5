/*
 * Holds the four ad ids, still encoded, in one shared instance whose public fields are filled from
 * outside. Only the banner id is decoded here, on request, through SecretCodec.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.zzas;

import app.ads.sdk.util.SecretCodec;

/**
 * The ad ids from the home config, still encoded.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public String nativeId;
    public String interstitialId;
    public String bannerId;
    public String rewardId;

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * The decoded banner id: the configured one, or the default zzas.e_4 when none is configured.
     */
    public String getBannerId(Context context) {
        // Null and "" both fall back to the default, so an empty config entry never reaches
        // decode.
        String id = bannerId != null && !bannerId.equals("") ? bannerId : zzas.e_4;
        return SecretCodec.getInstance().decode(context, id);
    }
}
