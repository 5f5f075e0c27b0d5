/*
 * A home pager page that asks AdManager for an ad using the decoded native id and adds the
 * returned AdView into an otherwise empty FrameLayout.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.sdk.util.SecretCodec;

/**
 * The native-ad page of the home pager: the loaded ad fills it; a failure leaves it empty.
 */
public class NativeAdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(getContext());
        // The ad may be handed over at once, so the page exists first.
        AdManager.loadAd(getContext(), SecretCodec.getInstance().decode(getContext(), AdConfig.getInstance().nativeId), new AdCallback() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdLoaded(AdView ad) {
                // Each view creation loads a new ad and adds it to that view's page.
                page.addView(ad);
            }
        });
        return page;
    }
}
