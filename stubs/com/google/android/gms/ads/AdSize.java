// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads.AdSize): two banner heights.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * These sizes give only heights; Google's sizes also carry widths, 320 and 468 dp.
     */
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize FULL_BANNER = new AdSize(60);

    public final int heightDp;

    public AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
