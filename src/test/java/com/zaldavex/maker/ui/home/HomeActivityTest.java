/*
 * Robolectric tests that drive HomeActivity and the screens it opens through their buttons, pager
 * pages, permission answers and activity results, then check the intents, toasts and views that
 * follow. A local server from TestSupport serves the home config and the topic lists. It is
 * started once for the class and again after every test, and the app directory is wiped between
 * tests. Each test builds a fresh activity through home(), then uses the helpers below to answer
 * the last permission request, take the next started intent and read the latest toast after the
 * looper idles.
 */
package com.zaldavex.maker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.google.android.gms.ads.internal.zzas;
import com.zaldavex.maker.TestSupport;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.ads.AdManager;
import app.cover.maker.fragment.helper.PermissionHelper;
import app.topic.ui.TopicFragment;
import app.ui.fragment.AdFragment;
import app.ui.fragment.NativeAdFragment;
import app.ui.fragment.PreviewFragment;
import text.photo.art.cover.maker.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Prefix the app is expected to put before relative links from the config; tests compare the
     * full link extras of editor intents against it.
     */
    static final String HOST = "https://assets.example/repo/master/";

    @BeforeClass
    public static void server() throws Exception {
        // Started before any activity is built so that the first home() can load its config.
        TestSupport.startServer();
    }

    @After
    public void clean() throws Exception {
        // Removes files a test wrote, such as the saved edit in myEditsReopen, so they cannot show
        // up in later tests' lists.
        TestSupport.cleanAppDir();
        // points the app back at the server after configNotLoaded
        TestSupport.startServer();
    }

    static HomeActivity home() throws Exception {
        // setup() runs the activity through onCreate, onStart and onResume; the config arrives
        // asynchronously after that.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A non-null adapter means the config was loaded and the pages were built; configNotLoaded
        // builds its activity without this helper because this wait would never end there.
        TestSupport.await(() -> a.pagerAdapter != null);
        return a;
    }

    /** The system's answer to the last permission request: all granted, or the last denied. */
    static int answer(Activity a, boolean granted) {
        // Fails with a NullPointerException when the activity made no request, since r is then
        // null.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Drops intents started before the answer, so a later next(a) returns only what the answer
        // triggered.
        shadowOf(a).clearNextStartedActivities();
        // A new int array is all zeros, which is PERMISSION_GRANTED; for three permissions a
        // denial gives {0, 0, -1}.
        int[] results = new int[r.requestedPermissions.length];
        // Granting in the shadow application as well keeps checkSelfPermission in line with the
        // results passed back.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        else results[results.length - 1] = PackageManager.PERMISSION_DENIED;
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        // Returned so that each test can assert the request code its button uses.
        return r.requestCode;
    }

    static Intent next(Activity a) {
        // Takes the intent off the shadow's queue, so a second call sees the one after; null when
        // nothing was started, which tests use for "opens nothing".
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent forResult(Activity a) {
        // Only activities started for a result are seen here; null when there is none.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        return r == null ? null : r.intent;
    }

    static String toast() {
        // Idling first runs tasks the activity posted, so toasts shown from callbacks are counted.
        TestSupport.idleFor(0);
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void clickItem(Activity a) {
        // Relies on the layout nesting: content holds a root whose first child is the list, and
        // the first item of that list is clicked.
        ViewGroup content = a.findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
    }

    // Template pages, the native-ad page at highlightIndex, the link page at 3; dots; ads;
    // auto-scroll every 2 s that stops on the highlighted page.
    @Test
    public void startFillsPagerAndScrolls() throws Exception {
        HomeActivity a = home();
        // Three templates from the test config, with the native ad at index 1 and the link page at
        // index 3; the fifth page holds the third preview.
        Class<?>[] order = {PreviewFragment.class, NativeAdFragment.class, PreviewFragment.class,
                AdFragment.class, PreviewFragment.class};
        assertEquals(order.length, a.pagerAdapter.getCount());
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], a.pagerAdapter.getItem(i).getClass());
        assertEquals("home/preview3.png", a.fragments.get(4).getArguments().getString("path"));
        // One dot per page.
        assertEquals(5, a.dotsIndicator.getChildCount());
        assertEquals(zzas.d, AdManager.interstitialAd.adUnitId);
        // After 2 s the pager is still on page 0 and after 4 s it is on page 1; the next 20 s
        // leave it there, because page 1 is where the auto-scroll stops.
        TestSupport.idleFor(2000);
        assertEquals(0, a.viewPager.getCurrentItem());
        TestSupport.idleFor(2000);
        assertEquals(1, a.viewPager.getCurrentItem());
        TestSupport.idleFor(20000);
        assertEquals(1, a.viewPager.getCurrentItem());
        // One template and a highlightIndex outside it: the native-ad page first, the link page last.
        TestSupport.answerAll(200, "{\"highlightIndex\": -1, \"templates\": [{\"path\": \"p.png\", \"link\": \"t.json\"}]}");
        a = home();
        // Three pages: native ad, the single template and the link page.
        assertEquals(3, a.pagerAdapter.getCount());
        assertEquals(NativeAdFragment.class, a.pagerAdapter.getItem(0).getClass());
        assertEquals(AdFragment.class, a.pagerAdapter.getItem(2).getClass());
    }

    // The link page opens the config's link; the auto-scroll goes on from a page the user
    // moved to and wraps after the last page.
    @Test
    public void autoScrollFollowsUserAndWraps() throws Exception {
        HomeActivity a = home();
        a.viewPager.setCurrentItem(3);
        a.viewPager.getChildAt(0).performClick();
        assertEquals(Uri.parse("https://example.com/more-apps"), next(a).getData());
        // Moving by hand restarts the count from page 4: still 4 after 2 s, 0 after 4 s, then 1.
        a.viewPager.setCurrentItem(4);
        TestSupport.idleFor(2000);
        assertEquals(4, a.viewPager.getCurrentItem());
        TestSupport.idleFor(2000);
        assertEquals(0, a.viewPager.getCurrentItem());
        TestSupport.idleFor(2000);
        assertEquals(1, a.viewPager.getCurrentItem());
    }

    // Create: code 0, the panel in R.id.container, a ratio opens a blank canvas for result;
    // only result 141 closes the panel.
    @Test
    public void createOpensRatioPanel() throws Exception {
        HomeActivity a = home();
        a.createButton.performClick();
        // Granting code 0 is what puts the ratio panel into the container.
        assertEquals(0, answer(a, true));
        ViewGroup container = a.findViewById(R.id.container);
        ViewGroup panel = (ViewGroup) container.getChildAt(0);
        assertTrue(a.ratioFragment.isAdded());
        // The panel's third child is taken to be the 9:16 entry, which asks the editor for an
        // opaque white canvas with request code 2.
        panel.getChildAt(2).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, r.requestCode);
        assertEquals(EditActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("color", r.intent.getStringExtra("file"));
        assertEquals(9, r.intent.getIntExtra("w", 0));
        assertEquals(16, r.intent.getIntExtra("h", 0));
        assertEquals(0xFFFFFFFF, r.intent.getIntExtra("color", 0));
        // A cancelled result leaves the panel open; only result 141 removes it, which leaves the
        // container empty.
        a.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(a.ratioFragment.isAdded());
        a.onActivityResult(2, 141, null);
        assertEquals(0, container.getChildCount());
    }

    // A picked photo becomes tmp.jpg and opens the editor on "custom"; an unreadable pick
    // opens nothing.
    @Test
    public void createFromPhoto() throws Exception {
        HomeActivity a = home();
        // Granted in advance, so the create button opens the panel without a request to answer.
        shadowOf(a.getApplication()).grantPermissions(PermissionHelper.RATIO_PERMISSION);
        a.createButton.performClick();
        ViewGroup panel = (ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        // The panel's fifth child starts the photo pick.
        panel.getChildAt(4).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, forResult(a).getAction());
        File png = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG, so the app's decoding of the pick succeeds.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same path with an "x" appended names no file, so the app starts nothing; request
        // code 1 is the pick result.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(png + "x"))));
        assertNull(forResult(a));
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals("custom", forResult(a).getStringExtra("file"));
        // The picked image is written into the files directory as tmp.jpg before the editor opens.
        assertTrue(new File(a.getFilesDir(), "tmp.jpg").length() > 0);
    }

    // Made templates: code 3, StyleTemplateActivity with the config's type, span and link; its
    // topics, and a topic opens the editor on its template.
    @Test
    public void madeTemplatesOpenTopics() throws Exception {
        HomeActivity a = home();
        a.madeButton.performClick();
        // The type, span and link extras come from the config the test server serves.
        assertEquals(3, answer(a, true));
        Intent intent = next(a);
        assertEquals(StyleTemplateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(2, intent.getIntExtra("span", 0));
        assertEquals("topics/topics.json", intent.getStringExtra("link"));
        // The fragment fetches its topics asynchronously, so the test waits for the adapter before
        // counting holders.
        StyleTemplateActivity s = Robolectric.buildActivity(StyleTemplateActivity.class, intent).setup().get();
        TopicFragment f = (TopicFragment) s.getSupportFragmentManager().findFragmentByTag("topicFragment");
        TestSupport.await(() -> f.topicAdapter != null);
        assertEquals(2, f.topicRecycler.holders.size());
        f.topicRecycler.holders.get(1).itemView.performClick();
        // The second topic's template link arrives joined onto HOST.
        assertEquals(HOST + "templates/winter.json", next(s).getStringExtra("link"));
    }

    // Before the config: made templates says wait_for_data and fetches again after a failed
    // fetch (no answer, or an HTTP error); rate does nothing.
    @Test
    public void configNotLoaded() throws Exception {
        // Points the app at an address the fetch is expected to fail on, so dataLoadFailed gets
        // set.
        System.setProperty("cover.server", "http://127.0.0.1:1");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.await(() -> a.dataLoadFailed);
        // From now on the test server answers every request with status 500 and an empty body.
        TestSupport.answerAll(500, "");
        shadowOf(a.getApplication()).grantPermissions(PermissionHelper.MADE_TEMPLATE_PERMISSION);
        // The rate press before the config must start nothing; the later assertNull covers it
        // together with the made-templates press.
        a.myRateButton.performClick();
        a.madeButton.performClick();
        assertEquals(str(R.string.wait_for_data), toast());
        assertNull(next(a));
        TestSupport.await(() -> a.dataLoadFailed);
        // Restores the server property and answers, so the next press can load the config.
        TestSupport.startServer();
        a.madeButton.performClick();
        // type becomes 1 once the config is loaded, and only then does a press open
        // StyleTemplateActivity.
        TestSupport.await(() -> a.type == 1);
        a.madeButton.performClick();
        assertEquals(StyleTemplateActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // Made templates offline: error_no_network and nothing opens.
    @Test
    public void madeTemplatesOffline() throws Exception {
        HomeActivity a = home();
        shadowOf(a.getApplication()).grantPermissions(PermissionHelper.MADE_TEMPLATE_PERMISSION);
        // Without an active network the press stops at the no-network toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.madeButton.performClick();
        assertEquals(str(R.string.error_no_network), toast());
        assertNull(next(a));
    }

    // A topic list that cannot be loaded shows lable_error and closes the loading dialog.
    @Test
    public void topicsFailToLoad() throws Exception {
        // The test server has no topic list at this link, so loading it fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleTemplateActivity.class);
        StyleTemplateActivity s = Robolectric.buildActivity(StyleTemplateActivity.class,
                intent.putExtra("link", "topics/none.json")).setup().get();
        TopicFragment f = (TopicFragment) s.getSupportFragmentManager().findFragmentByTag("topicFragment");
        // The toast is read only after the loading dialog has closed.
        TestSupport.await(() -> !f.loadingDialog.isShowing());
        assertEquals(str(R.string.lable_error), toast());
    }

    // My edits: code 1, SavedEditActivity lists a saved edit; a tap reopens it.
    @Test
    public void myEditsReopen() throws Exception {
        // A saved edit in the app's edit folder, with only an idLayout field.
        File edit = new File(TestSupport.APP_DIR + "/file/edited/edit/edit_1000.txt");
        edit.getParentFile().mkdirs();
        Files.writeString(edit.toPath(), "{\"idLayout\":\"p1\"}");
        HomeActivity a = home();
        a.myEditButton.performClick();
        assertEquals(1, answer(a, true));
        Intent intent = next(a);
        assertEquals(SavedEditActivity.class.getName(), intent.getComponent().getClassName());
        SavedEditActivity s = Robolectric.buildActivity(SavedEditActivity.class, intent).setup().get();
        // The first list item is expected to reopen this file in the editor, with file "json_save"
        // and its absolute path.
        clickItem(s);
        Intent open = forResult(s);
        assertEquals("json_save", open.getStringExtra("file"));
        assertEquals(edit.getAbsolutePath(), open.getStringExtra("path"));
    }

    // My saves: code 4, SavedActivity lists the exported images.
    @Test
    public void mySavesList() throws Exception {
        HomeActivity a = home();
        a.mySaveButton.performClick();
        assertEquals(4, answer(a, true));
        Intent intent = next(a);
        assertEquals(SavedActivity.class.getName(), intent.getComponent().getClassName());
        File png = new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved/cm1.png");
        // Created after the intent was taken but before SavedActivity is built, since the list is
        // read when that activity is created; an empty file still counts as one item.
        png.getParentFile().mkdirs();
        png.createNewFile();
        SavedActivity s = Robolectric.buildActivity(SavedActivity.class, intent).setup().get();
        ViewGroup content = s.findViewById(android.R.id.content);
        assertEquals(1, ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    @Test
    public void rateOpensRateUrl() throws Exception {
        HomeActivity a = home();
        a.myRateButton.performClick();
        // The rate address comes from the served config.
        Intent intent = next(a);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/rate"), intent.getData());
    }

    @Test
    public void shareSendsStoreLink() throws Exception {
        HomeActivity a = home();
        a.appButton.performClick();
        // The extra text is a store link built on the app's package name.
        Intent intent = next(a);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=text.photo.art.cover.maker",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // A template page asks code 2 and keeps the request; granted, the editor opens its link.
    @Test
    public void templatePageOpensEditor() throws Exception {
        HomeActivity a = home();
        // The first pager child is a template page; its link is kept in pendingRequest so the
        // editor can open it once code 2 is granted.
        a.viewPager.getChildAt(0).performClick();
        assertEquals("templates/summer.json", PermissionHelper.pendingRequest.link);
        assertEquals(2, answer(a, true));
        Intent intent = next(a);
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HOST + "templates/summer.json", intent.getStringExtra("link"));
    }

    // An open ratio panel closes first; then a toast, and a second press within 1.5 s leaves.
    @Test
    public void backClosesPanelThenLeaves() throws Exception {
        HomeActivity a = home();
        shadowOf(a.getApplication()).grantPermissions(PermissionHelper.RATIO_PERMISSION);
        a.createButton.performClick();
        // The first press only closes the open ratio panel and shows no toast.
        a.onBackPressed();
        assertFalse(a.ratioFragment.isAdded());
        assertEquals(0, ShadowToast.shownToastCount());
        a.onBackPressed();
        assertEquals("Click again to back", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // A second press after 1.5 s acts as a fresh first press.
    @Test
    public void backPressedTwiceSlowly() throws Exception {
        HomeActivity a = home();
        a.onBackPressed();
        // the app reads the real clock, which the looper does not move
        a.lastBackPressTime -= 1600;
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // This press falls within the window of the previous one, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // One permission denied, or an answer without results (an interrupted request): nothing.
    @Test
    public void permissionDenied() throws Exception {
        HomeActivity a = home();
        a.mySaveButton.performClick();
        // Denial leaves the saved list closed.
        assertEquals(4, answer(a, false));
        // An empty results array, as after an interrupted request, must start nothing either; the
        // single assertNull covers both answers.
        a.onRequestPermissionsResult(4, PermissionHelper.SAVED_TEMPLATE_PERMISSION, new int[0]);
        assertNull(next(a));
    }
}
