/*
 * Runs the home screen: creation binds the buttons and a loading dialog, then fetches a remote
 * config with Retrofit without waiting for it. A successful response stores the template, rate and
 * link settings, fills the shared ad ids, starts banner and interstitial loads, and builds a pager
 * of template previews plus a native-ad page and a link page. autoScrollTask steps through the
 * pages until it reaches the native-ad page, and the pause and resume handlers stop and restart
 * it. Each button first checks its runtime permission and otherwise requests it with its own
 * request code, whose result goes to PermissionHelper. The fields type, dataLoadFailed,
 * highlightIndex and autoScroll are shared between the network callback, the pager task, the click
 * handlers and the lifecycle methods.
 */
package com.zaldavex.maker.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.internal.zzas;
import com.google.android.material.snackbar.Snackbar;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import pub.devrel.easypermissions.EasyPermissions;

import app.core.common.util.AppUtils;
import app.cover.maker.adapter.FragmentsAdapter;
import app.cover.maker.base.BaseActivity;
import app.cover.maker.model.ConfigResponse;
import app.cover.maker.model.TemplateItem;
import app.net.api.PhotoService;
import app.ui.fragment.NativeAdFragment;
import app.ui.fragment.AdFragment;
import app.ui.fragment.PreviewFragment;
import app.cover.maker.fragment.helper.PageChangeListener;
import app.cover.maker.fragment.helper.PermissionHelper;
import app.cover.maker.fragment.ratio.RatioFragment;
import app.ads.sdk.manager.AdClient;
import app.ads.AdConfig;
import app.ads.AdManager;
import com.zaldavex.maker.util.AppExecutors;
import app.ads.sdk.util.SecretCodec;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import text.photo.art.cover.maker.R;

/**
 * Home screen activity; its fields are public and only hold state set by onCreate, the config
 * callback and setupPager.
 */
public class HomeActivity extends BaseActivity {

    public View rootView;

    public ImageButton createButton;
    public ImageButton madeButton;
    public ImageButton myEditButton;
    public ImageButton mySaveButton;
    public ImageButton myRateButton;
    public ImageButton appButton;

    public ViewPager viewPager;
    public DotsIndicator dotsIndicator;

    public FragmentsAdapter pagerAdapter;
    public List<Fragment> fragments;

    public NativeAdFragment indexFragment;

    public AdFragment linkFragment;

    public RatioFragment ratioFragment;

    /**
     * Stays 0 until a successful config response sets it; openMadeTemplates reads 0 as data not
     * yet loaded.
     */
    public int type = 0;
    public int span;
    /**
     * templateLink and span come from the config and are passed with type to
     * StyleTemplateActivity.
     */
    public String templateLink;

    public LottieAnimationView loadingAnimation;// loading Animation
    public AlertDialog loadingDialog;// loading Dialog

    /**
     * Index autoScrollTask shows next; it wraps to 0 once it reaches pageCount + 2, the templates
     * plus the native-ad and link pages. With 4 templates there are 6 pages, indices 0 to 5, and
     * the reset happens at 6.
     */
    public int currentPage = 0;
    /**
     * Holds only the template count; the two extra pages are added by autoScrollTask's bound.
     */
    public int pageCount;
    /**
     * Only gates reposting: a run already posted still executes once after this is cleared.
     */
    public boolean autoScroll = true;

    public Runnable autoScrollTask = new Runnable() {
        public void run() {


            if (currentPage >= pageCount + 2)
                currentPage = 0;
            viewPager.setCurrentItem(currentPage);
            if (autoScroll)
                viewPager.postDelayed(this, currentPage == highlightIndex ? 10000 : 2000);

            // On the highlighted page currentPage is not advanced and autoScroll is cleared 200 ms
            // later. The 10000 ms repost then finds the flag false and ends the chain. Setting
            // autoScroll to true afterwards does not post the task again; onResume does.
            if (currentPage == highlightIndex)// stop auto-scrolling at the highlighted page
                viewPager.postDelayed(() -> autoScroll = false, 200);
            else
                currentPage++;
        }
    };
    /**
     * Stays -1 until the config arrives, so no page matches it; setupPager then overwrites it with
     * the native-ad page's real position.
     */
    public int highlightIndex = -1;

    /**
     * Set from the config; the rate button does nothing while this is null or empty.
     */
    public String rateUrl;
    /**
     * Zero means no first back press is waiting for a second one.
     */
    public long lastBackPressTime = 0;
    /**
     * Set by either callback path when the config fetch fails; openMadeTemplates reads it to fetch
     * again.
     */
    public boolean dataLoadFailed = false;

    // encoded default values
    static {
        // Runs once when the class loads; e_4 and d are decoded later as the default banner and
        // interstitial ids when the config gives none.
        zzas.c_4 = "oOQWOrUmH2lFtj8FI5Ev77cAJ8asUW7cw8cIT9P4fW1LjaQ8h7P2RvZyNEISM4Y7";
        zzas.d = "oOQWOrUmH2lFtj8FI5Ev7xJcQbjE3QsopFNcTXePRQORx0f1XOcbXEpQ5A2PTaOT";
        zzas.b = "oOQWOrUmH2lFtj8FI5Ev77T7rLFGp9Srkoc35iGyNGYhEsXwkNLthmrtAGrVc6Rr";
        zzas.e_4 = "oOQWOrUmH2lFtj8FI5Ev78EfwWMcTK/6YkENF/jshEAe+T7KggddOylIsTjM4JwQ";
    }

    @Override
    public void onBackPressed() {

        // ratioFragment is never null after onCreate, so isAdded decides whether back closes the
        // ratio screen instead of leaving.
        if (ratioFragment != null && ratioFragment.isAdded()) {
            ratioFragment.finishEditing();
        } else {
            // A first press records the time and shows the toast. A second press within 1500 ms
            // runs the default back action. A slower second press clears the time and recurses
            // once, which acts as a fresh first press.
            long now = System.currentTimeMillis();
            if (lastBackPressTime == 0) {
                lastBackPressTime = now;
                Toast.makeText(this, "Click again to back", Toast.LENGTH_SHORT).show();
            } else {
                if (now - lastBackPressTime < 1500)
                    getOnBackPressedDispatcher().onBackPressed();
                else {
                    lastBackPressTime = 0;
                    onBackPressed();
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        rootView = findViewById(R.id.rootActivity);
        this.createButton = findViewById(R.id.btnCreate);
        this.madeButton = findViewById(R.id.btnMade);
        this.myEditButton = findViewById(R.id.btnMyEdit);
        this.mySaveButton = findViewById(R.id.btnMySave);
        this.myRateButton = findViewById(R.id.btnMyRate);
        this.appButton = findViewById(R.id.btnApp);
        viewPager = findViewById(R.id.viewpager);
        dotsIndicator = findViewById(R.id.dots_indicator);

        // LoadingView
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        builder.setView(view);
        loadingAnimation = view.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = builder.create();
        builder.setCancelable(false);
        // loadingDialog keeps the dialog from this second create, built after
        // setCancelable(false), so the user can't dismiss it with back or an outside tap.
        loadingDialog = builder.create();


        // Listeners are set before the fetch returns, so taps on madeButton during loading reach
        // the wait-for-data path.
        setupClickListeners();

        // Only enqueues the request; the pager stays empty until the callback calls setupPager.
        fetchHomeConfig();

        // Kept so the isAdded checks in onBackPressed and onActivityResult have an object;
        // showRatioFragment replaces it with the tagged fragment or a new one.
        RatioFragment fragment = new RatioFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        this.ratioFragment = fragment;

    }


    /**
     * Needs indexFragment and linkFragment set first, as fetchHomeConfig does. Example with 5
     * templates and highlightIndex 4: the ad goes at 4 giving T0 T1 T2 T3 N T4, the link at 3
     * gives T0 T1 T2 L T3 N T4, and highlightIndex becomes 5.
     */
    public final void setupPager(List<TemplateItem> list) {
        fragments = new ArrayList<Fragment>();

        for (int i = 0; i < list.size(); i++) {
            Fragment itemFragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", list.get(i).path);
            bundle.putString("link", list.get(i).link);
            itemFragment.setArguments(bundle);
            this.fragments.add(itemFragment);
        }
        // List.add at an index needs 0 <= index <= size, so a highlightIndex outside the templates
        // (such as -1) puts the native-ad page first or last.
        this.fragments.add(Math.max(0, Math.min(highlightIndex, this.fragments.size())), indexFragment);
        // The link page goes at 3, or last with fewer pages. When it lands at or before the
        // native-ad page it shifts that page right, so autoScrollTask stops where it now is.
        this.fragments.add(Math.min(3, this.fragments.size()), linkFragment);
        // Re-read after both inserts because the link page may have moved the native-ad page one
        // place right.
        highlightIndex = this.fragments.indexOf(indexFragment);

        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(viewPager);


        // The first auto-scroll run shows page 0 after 2 seconds; currentPage starts at 0.
        viewPager.postDelayed(autoScrollTask, 2000);

        // The listener gets the activity itself, so it can read or change this activity's public
        // fields.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Enqueues the config request; all state changes happen later in the callback, and a failure
     * only sets dataLoadFailed.
     */
    public final void fetchHomeConfig() {
        // Cleared while a fetch is in flight, so openMadeTemplates does not start another.
        dataLoadFailed = false;

        Callback<ConfigResponse> callback = new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // Nothing below runs unless this check passes. type then stays 0, which
                // openMadeTemplates treats as data not yet loaded, and the fetch counts as failed.
                if (response.isSuccessful()) {
                    ConfigResponse res = response.body();
                    // These fields feed openMadeTemplates, the rate button and the pager
                    // highlight.
                    type = res.type;
                    templateLink = res.templateLink;
                    rateUrl = res.rateUrl;
                    span = res.span;
                    highlightIndex = res.highlightIndex;
                    // Written through the class, so every screen reading these AppExecutors fields
                    // sees the latest config values.
                    AppExecutors.infoUrl = res.infoUrl;
                    AppExecutors.moreUrl = res.moreUrl;
                    AppExecutors.privacyUrl = res.privacyUrl;
                    AppExecutors.link = res.link;

                    // Stores the raw ids on the AdConfig singleton; the banner and interstitial
                    // code below read them back from it.
                    AdConfig adConfig = AdConfig.getInstance();
                    adConfig.nativeId = res.nativeId;
                    adConfig.interstitialId = res.interstitialId;
                    adConfig.bannerId = res.bannerId;
                    adConfig.rewardId = res.rewardId;

                    // The banner loads only when the config gives a non-empty bannerId; the id is
                    // decoded through SecretCodec before AdClient uses it.
                    if (!AppUtils.isEmpty(res.bannerId)) {
                        AdClient adClient = AdClient.getInstance(getApplicationContext());
                        AdConfig bannerConfig = AdConfig.getInstance();
                        String bannerId = bannerConfig.bannerId;
                        adClient.bannerAdId = bannerId != null && !bannerId.equals("")
                                ? SecretCodec.getInstance().decode(HomeActivity.this, bannerConfig.bannerId)
                                : SecretCodec.getInstance().decode(HomeActivity.this, zzas.e_4);
                        AdClient.getInstance(getApplicationContext()).loadBanner();
                    }

                    String interstitialId;
                    AdConfig interstitialConfig = AdConfig.getInstance();
                    String configuredId = interstitialConfig.interstitialId;
                    // Uses the configured interstitial id when present, otherwise the default
                    // zzas.d; both are decoded before use.
                    if (configuredId != null && !configuredId.equals("")) {
                        interstitialId = SecretCodec.getInstance().decode(HomeActivity.this, interstitialConfig.interstitialId);
                    } else {
                        interstitialId = SecretCodec.getInstance().decode(HomeActivity.this, zzas.d);
                    }
                    // The interstitial is created and loaded only when AdManager accepts the
                    // decoded id as non-empty, so AdManager.interstitialAd may stay unset.
                    if (!AdManager.isEmptyAdId(interstitialId)) {

                        AdManager.interstitialAd = new InterstitialAd(HomeActivity.this);
                        AdManager.interstitialAd.setAdUnitId(interstitialId);
                        AdManager.interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    // Both extra fragments are created here, before setupPager inserts them; the
                    // native-ad page gets the raw config highlightIndex, not its shifted position.
                    indexFragment = new NativeAdFragment();
                    AdFragment fragment = new AdFragment();
                    Bundle linkBundle = new Bundle();
                    linkBundle.putString("link", AppExecutors.link);
                    fragment.setArguments(linkBundle);
                    linkFragment = fragment;
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", res.highlightIndex);
                    indexFragment.setArguments(bundle);

                    // pageCount must be set before setupPager starts autoScrollTask, which uses it
                    // for the wrap-around bound.
                    pageCount = res.templates.size();
                    setupPager(res.templates);

                } else {
                    dataLoadFailed = true;
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // openMadeTemplates uses this flag, also set on an unsuccessful response, to
                // decide whether to fetch again.
                dataLoadFailed = true;
            }

        };
        AppUtils.getRetrofit().create(PhotoService.class).fetchConfig().enqueue(callback);


    }


    /**
     * Reuses a fragment the manager already holds under the tag, so repeated taps replace the
     * container content with the same instance.
     */
    public void showRatioFragment() {
        ratioFragment = (RatioFragment) getSupportFragmentManager().findFragmentByTag("ratioFragment");
        if (ratioFragment == null) {
            RatioFragment fragment = new RatioFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            ratioFragment = fragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, ratioFragment, "ratioFragment");
        transaction.commit();
    }


    /**
     * Shows a snackbar and does nothing more when offline. Online, the loading dialog is shown and
     * then hidden on both branches.
     */
    public void openMadeTemplates() {
        if (AppUtils.isNetworkAvailable(this)) {
            showLoading();
            if (type != 0) {
                Intent intent = new Intent(HomeActivity.this, StyleTemplateActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("span", span);
                intent.putExtra("link", templateLink);
                startActivity(intent);
                hideLoading();

            } else {
                String msg = getResources().getString(R.string.wait_for_data);
                Snackbar.make(rootView, msg, 2000).show();
                hideLoading();
                // Only a failed earlier fetch is retried; while one is in flight the flag is
                // false, so taps don't stack requests.
                if (dataLoadFailed) fetchHomeConfig();

            }
        } else {
            String msg = getResources().getString(R.string.error_no_network);
            Snackbar.make(rootView, msg, 2000).show();
        }
    }

    /**
     * The link goes through AppUtils.formatLink before EditActivity receives it.
     */
    public void openEditor(String fileName, String link) {
        Intent intent = new Intent(HomeActivity.this, EditActivity.class);
        intent.putExtra("file", fileName);
        intent.putExtra("link", AppUtils.formatLink(link));
        startActivity(intent);
    }

    /**
     * Saves the file and link as a pending request so PermissionHelper can open the editor after
     * request code 2 is granted.
     */
    public void openEditWithPermission(String file, String link) {
        if (EasyPermissions.hasPermissions(this, PermissionHelper.EDIT_PERMISSION)) openEditor(file, link);
        else {
            PermissionHelper.pendingRequest = new PermissionHelper.PendingRequest(this, file, link, null);
            ActivityCompat.requestPermissions(this, PermissionHelper.EDIT_PERMISSION, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 141 from a started activity closes the ratio screen, and only while it
        // is attached.
        if (resultCode == 141) {
            if (ratioFragment != null && ratioFragment.isAdded()) {
                ratioFragment.finishEditing();
            }
        }
    }


    /**
     * Clearing the flag stops the scroll chain at its next run; onResume starts a new one.
     */
    public void onPause() {
        super.onPause();
        autoScroll = false;
    }

    /**
     * Every request code from this screen (0 to 4) is passed on to PermissionHelper.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(HomeActivity.this, requestCode, grantResults);
    }


    public void onResume() {
        super.onResume();
        // Pausing ended the chain, so autoScrollTask is posted again once the pager is set up; a
        // run still pending is removed first so that only one chain goes on.
        autoScroll = true;
        if (pagerAdapter != null) {
            viewPager.removeCallbacks(autoScrollTask);
            viewPager.postDelayed(autoScrollTask, 2000);
        }
    }


    public void openSavedEdits() {
        startActivity(new Intent(HomeActivity.this, SavedEditActivity.class));


    }

    public void openSavedTemplates() {
        startActivity(new Intent(HomeActivity.this, SavedActivity.class));

    }

    /**
     * Called on both openMadeTemplates branches to undo showLoading.
     */
    public void hideLoading() {
        //Close loading dialog
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
    }

    /**
     * Each permission-gated button uses its own request code (ratio 0, saved edits 1, made
     * templates 3, saved templates 4), which PermissionHelper receives.
     */
    public void setupClickListeners() {
        createButton.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.RATIO_PERMISSION)) showRatioFragment();
            else ActivityCompat.requestPermissions(this, PermissionHelper.RATIO_PERMISSION, 0);

        });
        madeButton.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.MADE_TEMPLATE_PERMISSION))
                openMadeTemplates();
            else ActivityCompat.requestPermissions(this, PermissionHelper.MADE_TEMPLATE_PERMISSION, 3);

        });
        myEditButton.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.SAVED_EDIT_PERMISSION)) openSavedEdits();
            else ActivityCompat.requestPermissions(this, PermissionHelper.SAVED_EDIT_PERMISSION, 1);

        });

        mySaveButton.setOnClickListener(v -> {
            if (EasyPermissions.hasPermissions(this, PermissionHelper.SAVED_TEMPLATE_PERMISSION)) openSavedTemplates();
            else ActivityCompat.requestPermissions(this, PermissionHelper.SAVED_TEMPLATE_PERMISSION, 4);

        });

        // Opens rateUrl in a viewer only once the config has supplied it.
        myRateButton.setOnClickListener(v -> {
            if (!AppUtils.isEmpty(rateUrl))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
        });
        // Shares a plain-text store link built from this app's package name.
        appButton.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });
    }

    public void showLoading() {
        loadingDialog.show();
        loadingAnimation.playAnimation();
        // A null background drops the window's default dialog background, leaving only the
        // inflated loading layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(null);
    }
}
