// Stand-in for the ad service's client (app.ads.sdk.manager.AdClient): one instance that preloads a
// banner.
package app.ads.sdk.manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdClient {
    public static AdClient instance;

    // the context of the latest getInstance call, so a banner is never built on a stale one
    public Context context;
    public String bannerAdId;
    public AdView banner;

    public static AdClient getInstance(Context context) {
        if (instance == null)
            instance = new AdClient();
        instance.context = context;
        return instance;
    }

    public void loadBanner() {
        banner = new AdView(context);
        banner.setAdUnitId(bannerAdId);
        banner.setAdSize(AdSize.BANNER);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
