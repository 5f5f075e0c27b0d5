// Stand-in for Google Mobile Ads' internal holder (com.google.android.gms.ads.internal.zzas): the
// app's encoded default ad ids and the gate for showing an interstitial.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class zzas {
    // encoded default ids, written by the app
    public static String b, c_4, d, e_4;

    /**
     * True while the network is up.
     */
    public static boolean b(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
