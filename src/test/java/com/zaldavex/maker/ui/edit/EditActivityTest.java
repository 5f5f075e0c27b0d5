/*
 * Drives EditActivity end to end under Robolectric. Each test opens the editor with an intent
 * whose "file" extra names the kind of start (template, color, custom or json_save), waits for
 * editCanvas, then works the screen through buttons, dialogs, list rows, seek bar callbacks and
 * synthetic touches. It then asserts on layer views, bitmaps, saved files and started activities.
 * The class-level setup starts the local content server once, and after each test the host, the
 * banner id and the app's data folder are reset, so no test sees another's files or settings.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.core.tools.common.EditUtils;
import app.sticker.ui.StickerFragment;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zaldavex.maker.TestSupport;
import com.zaldavex.maker.model.Sticker;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import e.cover.editor.model.TextTemplate;
import e.cover.editor.ui.sticker.AutoResizeTextView;
import e.cover.editor.ui.sticker.ImageStickerView;
import e.cover.editor.ui.sticker.TextStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import text.photo.art.cover.maker.R;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Template links in the intents start with HOST. EDITED is the folder the paths below use for
     * saved edits, fonts, previews and backgrounds.
     */
    static final String HOST = "https://assets.example/repo/master/", EDITED = EditUtils.EDITED;
    /**
     * The local server's address, kept so host(true) can restore it after host(false) or
     * answerAll.
     */
    static String server;
    /**
     * The activity from the latest start; every helper reads it.
     */
    EditActivity a;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
        server = System.getProperty("cover.server");
    }

    @After
    public void clean() {
        // The cover.server property outlives the test, so it is pointed back at the local server
        // here.
        host(true);
        // AdConfig is a singleton that survives between tests, so a banner id set by one test
        // would reach the next.
        AdConfig.getInstance().bannerId = null;
        // Removes saved edits, picks and stickers, so counts such as the single edit in savedEdit
        // hold.
        TestSupport.cleanAppDir();
    }

    /** The content host stand-in, or a port nothing listens on. */
    static void host(boolean up) {
        System.setProperty("cover.server", up ? server : "http://127.0.0.1:1");
    }

    static Intent intent(String file) {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("file", file);
    }

    EditActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    EditActivity open(Intent intent) throws Exception {
        start(intent);
        // The editor builds its canvas asynchronously; editCanvas stays null until it has.
        TestSupport.await(() -> a.editCanvas != null);
        // Runs delayed looper tasks posted after the canvas appears before the test acts.
        TestSupport.idleFor(600);
        return a;
    }

    EditActivity template() throws Exception {
        return open(intent("template").putExtra("link", HOST + "templates/summer.json"));
    }

    EditActivity canvas(int w, int h) throws Exception {
        // blankCanvas shows the size handling: 4x5 ends as 1080x864, while 300x200 is kept.
        return open(intent("color").putExtra("w", w).putExtra("h", h).putExtra("color", Color.GREEN));
    }

    static File png(String path, int w, int h, int color) throws Exception {
        File file = new File(path);
        // Creates the parent folders first, so paths under the app's folders work on a clean data
        // folder.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void tmpJpg(int w, int h) throws Exception {
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("tmp.jpg", Context.MODE_PRIVATE)) {
            // A new bitmap is fully transparent and JPEG has no alpha, so the file reads back as
            // black, which changesBackground relies on.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void tap(RecyclerView list, int row) {
        // Clicks the row's item view and then runs 50 ms of looper time for the work the click
        // posts.
        list.holders.get(row).itemView.performClick();
        TestSupport.idleFor(50);
    }

    static float rowY(RecyclerView list, int row) {
        Rect r = new Rect();
        // The row's bounds converted into list coordinates, so the centre can serve as a touch
        // point on the list itself.
        list.holders.get(row).itemView.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(list.holders.get(row).itemView, r);
        return r.centerY();
    }

    static void drag(SeekBar bar, int progress) {
        // Calls the bar's listener directly with fromUser true; the bar's own progress is not
        // changed by this.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    static void click(int id) {
        // Acts on whichever dialog opened last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void button(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idleFor(50);
    }

    /** Types into the add/edit text dialog and presses Done. */
    static void type(String text) {
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.etText);
        field.performClick();
        // Done is pressed after the text is set, so the dialog reads the new text.
        field.setText(text);
        click(R.id.btnDone);
        TestSupport.idleFor(300);
    }

    TextStickerView text(int i) {
        return (TextStickerView) a.layerViews.get(i);
    }

    ImageStickerView image(int i) {
        return (ImageStickerView) a.layerViews.get(i);
    }

    static Matrix matrix(View layer) {
        // Parsed back from the saved string, so the result is a copy and checks what an edit file
        // would hold.
        return EditUtils.parseMatrix(layer instanceof TextStickerView ? ((TextStickerView) layer).getMatrixString()
                : ((ImageStickerView) layer).getMatrixString());
    }

    /** A layer's own translation, in background px. */
    static float[] at(View layer) {
        float[] v = new float[9];
        matrix(layer).getValues(v);
        // Example: a layer placed 470 right and 30 down reads back as {470, 30}.
        return new float[]{v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    /** A finger down on the layer at (fx, fy) of its content's size, then moved d px right and down. */
    void touch(View layer, float fx, float fy, float d) {
        // Layer matrix followed by canvas matrix gives content px to view px, the same chain
        // StickerView uses at scale 1.
        Matrix m = matrix(layer);
        m.postConcat(a.editCanvas.getCanvasMatrix());
        View content = layer instanceof TextStickerView ? ((TextStickerView) layer).getAutoResizeTextView() : null;
        Bitmap b = content == null ? ((ImageStickerView) layer).getStickerBitmap() : null;
        // A point given as fractions of the content size: (1, 0) is the top-right corner where the
        // delete handle sits, and (0.5, 0.9) is inside the content, away from the handle.
        float[] p = {fx * (b == null ? content.getWidth() : b.getWidth()),
                fy * (b == null ? content.getHeight() : b.getHeight())};
        m.mapPoints(p);
        // Events go straight to the layer, so nothing above it can intercept them; the move shifts
        // the point d px both right and down.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[0] + d, p[1] + d, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0] + d, p[1] + d, 0));
    }

    void back(int which) {
        a.backButton.performClick();
        // The back button opens a dialog, and which picks its button.
        button(which);
    }

    File savedEdit() throws Exception {
        // The positive button saves and finishes; the wait covers the save running off the main
        // looper.
        back(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(a::isFinishing);
        File[] edits = new File(EDITED + "/edit").listFiles();
        // Exactly one edit is expected, which holds because clean() empties the app folder between
        // tests.
        assertEquals(1, edits.length);
        return edits[0];
    }

    ShadowActivity.IntentForResult started(int request) {
        // Pops the next activity started for a result and checks that it used the expected request
        // code.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        return r;
    }

    /** The gallery's answer to request 232: a red PNG of w x h. */
    Intent pick(int w, int h) throws Exception {
        Intent request = started(232).intent;
        // Written under APP_DIR, so clean() removes it.
        File file = png(TestSupport.APP_DIR + "/pick" + w + ".png", w, h, Color.RED);
        // The result is delivered directly, as if the gallery had returned this file's Uri.
        a.onActivityResult(232, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return request;
    }

    @Test
    public void opensTemplate() throws Exception {
        template();
        // The summer template is expected to give a 600x400 background and three layers: an image
        // at (470, 30) with a 64 px wide bitmap, then two texts.
        assertEquals(600, a.sourceBitmap.getWidth());
        assertEquals(400, a.sourceBitmap.getHeight());
        assertEquals(3, a.layerViews.size());
        assertArrayEquals(new float[]{470, 30}, at(image(0)), 0.01f);
        assertEquals(64, image(0).getStickerBitmap().getWidth());
        assertEquals("Summer Sale", text(1).getText());
        // The colour keeps the template's "#rrggbb" form, because it is stored as a string and not
        // through setColor.
        assertEquals("#263238", text(2).getAutoResizeTextView().getColorPaint());
        assertEquals(3, a.layerRecycler.holders.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankCanvas() throws Exception {
        canvas(4, 5);
        assertEquals(1080, a.sourceBitmap.getWidth());
        assertEquals(864, a.sourceBitmap.getHeight());
        // The whole canvas takes the intent's colour.
        assertEquals(Color.GREEN, a.sourceBitmap.getPixel(5, 5));
        assertTrue(a.layerViews.isEmpty());
        assertEquals(View.INVISIBLE, a.optionLayer.getVisibility());
        canvas(300, 200);
        assertEquals(300, a.sourceBitmap.getWidth());
        assertEquals(200, a.sourceBitmap.getHeight());
    }

    @Test
    public void opensPhoto() throws Exception {
        tmpJpg(320, 240);
        // The "custom" start reads the tmp.jpg written just before.
        open(intent("custom"));
        assertEquals(320, a.editCanvas.getBitmap().getWidth());
        assertEquals(240, a.sourceBitmap.getHeight());
        assertTrue(a.layerViews.isEmpty());
        // Reset All after adding a photo goes back to the bare photo.
        a.imageButton.performClick();
        click(R.id.btnUseGallery);
        pick(40, 20);
        // Reset All removes the added photo layer and leaves only the photo as background.
        a.resetAllLayout.performClick();
        assertTrue(a.layerViews.isEmpty());
    }

    @Test
    public void reopensSavedEdit() throws Exception {
        template();
        a.effectButton.performClick();
        tap(a.effectRecycler, 1);
        // 20 on the bar is expected to give canvas alpha 51, since 255 * 20 / 100 = 51.
        drag(a.effectOpacitySeekBar, 20);
        tap(a.layerRecycler, 0);
        float[] place = at(image(0));
        // Moves the image, so the reset further down has to bring it back to place.
        a.rightImageButton.performClick();
        tap(a.layerRecycler, 1);
        // 50 on each bar is expected to give letter spacing 0.75 (half of 0..1.5) and extra line
        // spacing 40 (-20 plus half of 120).
        drag(a.spaceSeekBar, 50);
        drag(a.lineHeightSeekBar, 50);
        a.upperCaseButton.performClick();
        a.downButton.performClick();
        float[] p = at(text(1));
        // The saved edit is reopened by its path in a fresh activity.
        open(intent("json_save").putExtra("path", savedEdit().getPath()));
        assertEquals(3, a.layerViews.size());
        assertEquals("Up to 50% off", text(2).getText());
        AutoResizeTextView t = text(1).getAutoResizeTextView();
        assertEquals("Summer Sale", t.getText().toString());
        assertEquals(0.75f, t.getSpace(), 0.001);
        assertEquals(40, t.getLine(), 0.01);
        assertTrue(t.isBold());
        // The moved text's position survives the save and reopen.
        assertArrayEquals(p, at(text(1)), 0.01f);
        assertEquals(600, a.sourceBitmap.getWidth());
        assertEquals(51, a.editCanvas.getAlphaPaint());
        // The effect opacity is both applied and shown on its bar again.
        assertEquals(20, a.effectOpacitySeekBar.getProgress());
        // Reset gives each reopened layer its own template back.
        tap(a.layerRecycler, 0);
        // Each reopened layer still keeps its own template, so Reset restores the image's place,
        // the text and the style.
        a.resetLayout.performClick();
        assertArrayEquals(place, at(image(0)), 0.01f);
        tap(a.layerRecycler, 1);
        a.resetLayout.performClick();
        assertEquals("Summer Sale", text(1).getText());
        assertFalse(text(1).getAutoResizeTextView().isBold());
        tap(a.layerRecycler, 2);
        a.resetLayout.performClick();
        assertEquals("Up to 50% off", text(2).getText());
        // A copy in a reopened edit keeps the line height.
        drag(a.lineHeightSeekBar, 20);
        float line = text(2).getAutoResizeTextView().getLine();
        a.copyLayoutButton.performClick();
        // The copy has to carry the extra line spacing over, not take the template's.
        assertEquals(line, a.selectedTextView.getAutoResizeTextView().getLine(), 0.01);
    }

    @Test
    public void addAndEditText() throws Exception {
        canvas(300, 200);
        a.textButton.performClick();
        type("Hello");
        assertEquals(1, a.layerViews.size());
        assertSame(a.layerViews.get(0), a.selectedTextView);
        assertEquals("Hello", a.selectedTextView.getText());
        View content = text(0).getAutoResizeTextView();
        float[] c = {content.getWidth() / 2f, content.getHeight() / 2f};
        // The middle of the text, mapped into background px, lands on the centre of the 300x200
        // canvas to within 1 px.
        text(0).getCanvasMatrix().mapPoints(c);
        assertArrayEquals(new float[]{150, 100}, c, 1);
        a.editButton.performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.etText);
        // The edit dialog opens filled with the current text.
        assertEquals("Hello", field.getText().toString());
        type("Bye");
        assertEquals("Bye", text(0).getText());
        // The layer list row is expected to follow the new text.
        assertEquals("Bye", a.layerItems.get(0).text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stylesText() throws Exception {
        File font = new File(EDITED + "/font/x.ttf");
        font.getParentFile().mkdirs();
        // A font in the edited folder's font directory gives the font list an extra entry, x.ttf.
        Files.copy(Paths.get("src/main/assets/fonts/roboto.ttf"), font.toPath());
        template();
        tap(a.layerRecycler, 1);
        TextStickerView v = a.selectedTextView;
        AutoResizeTextView t = v.getAutoResizeTextView();
        // Moving down from the layer's current font is expected to select x.ttf.
        a.moveDownFontButton.performClick();
        assertEquals("x.ttf", v.getFontName());
        tap(a.fontRecycler, 0);
        assertEquals("roboto.ttf", v.getFontName());
        tap(a.colorRecycler, 4);
        // Compared through Color.parseColor, because getColorPaint may give "#rrggbb" or
        // "#AARRGGBB".
        assertEquals(Color.parseColor("#F44336"), Color.parseColor(t.getColorPaint()));
        a.pickerButton.performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        // Confirming the picker at once is expected to give white.
        assertEquals(Color.WHITE, Color.parseColor(t.getColorPaint()));
        drag(a.opacitySeekBar, 50);
        // 50 percent is expected to give 127, since 255 * 50 / 100 truncates.
        assertEquals(127, v.getOpacity());
        a.shadowButton.performClick();
        // The shadow button turns on a black shadow with blur 15.
        assertEquals(15, t.getBlurShadow(), 0.01);
        assertEquals(Color.BLACK, t.getColorShadow());
        a.pickerShadowButton.performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, t.getColorShadow());
        a.borderButton.performClick();
        // The border button turns on a stroke of width 10.
        assertEquals(10, t.getSizeStroke(), 0.01);
        a.pickerBackgroundButton.performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        // The background picker paints the text view's background bitmap in the picked colour.
        assertEquals(Color.WHITE, t.getBackgroundBitmap().getPixel(0, 0));
        a.alignRightButton.performClick();
        assertEquals("r", t.getAlignPain());
        a.italicButton.performClick();
        a.underlineButton.performClick();
        a.lowerCaseButton.performClick();
        // Italic and underline are on and bold is not, so the letters are u and i in that order.
        assertEquals("ui", t.getStyleString());
        // Lower case changes the shown text returned by getText.
        assertEquals("summer sale", v.getText());
    }

    @Test
    public void movesWithArrows() throws Exception {
        template();
        tap(a.layerRecycler, 1);
        // One arrow step is 2 dp on screen, turned into background px by dividing by the canvas
        // scale.
        float step = EditUtils.dpToPx(a, 2) / EditUtils.getScale(a.editCanvas.getCanvasMatrix());
        float y = at(text(1))[1];
        a.upButton.performClick();
        // The test expects a single click to move the text up exactly one step.
        assertEquals(y - step, at(text(1))[1], 0.01);
        a.upButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the button for 500 ms of looper time is expected to repeat the move three times,
        // so the total is four steps.
        TestSupport.idleFor(500);
        a.upButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idleFor(100);
        assertEquals(y - 4 * step, at(text(1))[1], 0.01);
        tap(a.layerRecycler, 0);
        float x = at(image(0))[0];
        a.rightImageButton.performClick();
        // The image arrows use the same step as the text arrows.
        assertEquals(x + step, at(image(0))[0], 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsGalleryPhotos() throws Exception {
        canvas(300, 200);
        a.imageButton.performClick();
        click(R.id.btnUseGallery);
        // A pick that cannot be read adds nothing and closes the loading dialog.
        a.onActivityResult(232, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(TestSupport.APP_DIR, "none.png"))));
        assertFalse(a.loadingDialog.isShowing());
        // The gallery request is an ACTION_GET_CONTENT intent; its 40x20 red answer becomes layer
        // 0, selected.
        assertEquals(Intent.ACTION_GET_CONTENT, pick(40, 20).getAction());
        ImageStickerView v = image(0);
        assertSame(v, a.selectedImageView);
        drag(a.hueSeekBar, 50);
        drag(a.opacityImageSeekBar, 50);
        assertEquals(127, v.getOpacity());
        Bitmap shown = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Drawn in export mode, in background px at 300x200 and without frame or handle, so the
        // pixel can be checked at the canvas centre where the image is placed.
        v.beginExport();
        v.draw(new Canvas(shown));
        v.endExport();
        // After a 50 hue shift the red image is expected to come out greener than red.
        assertTrue(Color.red(shown.getPixel(150, 100)) < Color.green(shown.getPixel(150, 100)));
        // A canvas touch clears the layer selection; the selected image is still replaced.
        a.editCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        a.replaceLayoutButton.performClick();
        click(R.id.btnUseGallery);
        pick(10, 30);
        assertEquals(1, a.layerViews.size());
        // The same view gets the new bitmap, and no layer is added.
        assertEquals(10, v.getStickerBitmap().getWidth());
        // The layer list's thumbnail is expected to be the very same bitmap object.
        assertSame(v.getStickerBitmap(), a.layerItems.get(0).thumbnail);
    }

    @Test
    public void addsCameraPhoto() throws Exception {
        canvas(300, 200);
        a.imageButton.performClick();
        click(R.id.btnUseCamera);
        assertEquals("android.media.action.IMAGE_CAPTURE", started(323).intent.getAction());
        // A PNG is written under the name tmp.jpg; BitmapFactory detects the format from the data,
        // so the name does not matter.
        png(EditUtils.FILES + "/tmp.jpg", 50, 40, Color.BLUE);
        // A camera result carries no intent data; the editor reads the file instead.
        a.onActivityResult(323, Activity.RESULT_OK, null);
        assertEquals(50, image(0).getStickerBitmap().getWidth());
    }

    @Test
    public void stickersOnline() throws Exception {
        canvas(300, 200);
        a.stickerButton.performClick();
        StickerFragment f = a.stickerFragment;
        TestSupport.await(() -> f.stickerAdapter != null);
        // The local server's sticker config is expected to list two groups and two stickers in the
        // first group.
        assertEquals(2, f.groupRecycler.holders.size());
        assertEquals(2, f.stickerRecycler.holders.size());
        tap(f.groupRecycler, 1);
        assertEquals("stars", f.stickers.get(0).folder);
        tap(f.stickerRecycler, 0);
        TestSupport.await(() -> a.layerViews.size() == 1);
        // Tapping downloads the sticker into the app's sticker folder and adds it as a layer.
        assertTrue(new File(TestSupport.APP_DIR + "/file/sticker/stars/1.png").exists());
        // The sticker tool closes after adding.
        assertFalse(f.isAdded());
    }

    @Test
    public void stickersOffline() throws Exception {
        // No active network makes the tool see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        canvas(300, 200);
        a.stickerButton.performClick();
        StickerFragment f = a.stickerFragment;
        // With nothing downloaded, the tool shows its empty text.
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        a.backButton.performClick();
        assertFalse(f.isAdded());
        // A sticker already on disk makes its folder a group that can be used offline.
        png(TestSupport.APP_DIR + "/file/sticker/hearts/1.png", 20, 20, Color.RED);
        a.stickerButton.performClick();
        assertEquals(java.util.List.of("hearts"), f.groupNames);
        assertEquals(View.GONE, f.emptyText.getVisibility());
        tap(f.stickerRecycler, 0);
        assertEquals(1, a.layerViews.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effects() throws Exception {
        canvas(300, 200);
        a.effectButton.performClick();
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
        tap(a.effectRecycler, 1);
        Bitmap effect = BitmapFactory.decodeStream(a.getAssets().open("effect/" + a.effectNames.get(1)));
        // The chosen effect's top-left pixel is expected at the canvas centre of the effect
        // bitmap.
        assertEquals(effect.getPixel(0, 0), a.effectBitmap.getPixel(150, 100));
        drag(a.effectOpacitySeekBar, 100);
        // 100 on the bar is full alpha, 255.
        assertEquals(255, a.editCanvas.getAlphaPaint());
        tap(a.effectRecycler, 0);
        // The first effect clears the effect bitmap to transparent.
        assertEquals(0, a.effectBitmap.getPixel(150, 100));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesBackground() throws Exception {
        canvas(300, 200);
        a.backgroundButton.performClick();
        // The background tool is started with request 87 and the canvas size as w and h.
        Intent i = started(87).intent;
        assertEquals(BackgroundActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(300, i.getIntExtra("w", 0));
        assertEquals(200, i.getIntExtra("h", 0));
        // A "colorBackground" result repaints the canvas, corners included.
        a.onActivityResult(87, Activity.RESULT_OK, new Intent().putExtra("file", "colorBackground")
                .putExtra("color", Color.BLUE));
        assertEquals(Color.BLUE, a.editCanvas.getBitmap().getPixel(299, 199));
        tmpJpg(100, 50);
        // A 100x50 black tmp.jpg keeps the canvas height at 200, and its pixels reach the source
        // bitmap's far corner.
        a.onActivityResult(87, Activity.RESULT_OK, new Intent().putExtra("file", "tmp.jpg"));
        assertEquals(200, a.editCanvas.getBitmap().getHeight());
        assertEquals(Color.BLACK, a.sourceBitmap.getPixel(299, 199));
        // A result code of 141 finishes the editor and passes that same code on.
        a.onActivityResult(87, 141, null);
        assertTrue(a.isFinishing());
        assertEquals(141, shadowOf(a).getResultCode());
    }

    @Test
    public void layersPanel() throws Exception {
        template();
        View image = a.layerViews.get(0);
        tap(a.layerRecycler, 0);
        assertSame(image, a.selectedImageView);
        // Above moves the layer up in the views, in the list items and among the container's
        // children together.
        a.aboveLayout.performClick();
        assertSame(image, a.layerViews.get(1));
        assertSame(image, a.layerItems.get(1).view);
        assertSame(image, a.containerTextImage.getChildAt(1));
        a.belowLayout.performClick();
        assertSame(image, a.layerItems.get(0).view);
        // After a canvas touch nothing is selected, and Above moves nothing.
        a.editCanvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        a.aboveLayout.performClick();
        assertSame(image, a.layerViews.get(0));
        a.lockLayout.performClick();
        assertTrue(image(0).getLock());
        // The lock row's label follows the lock state.
        assertEquals("Unlock", a.lockTextView.getText().toString());
        // Lock All toggles: the first press locks every layer, the second unlocks them all.
        a.lockAllLayout.performClick();
        assertTrue(text(1).isLock() && text(2).isLock());
        a.lockAllLayout.performClick();
        assertFalse(text(1).isLock() || image(0).getLock());
        tap(a.layerRecycler, 1);
        a.copyLayoutButton.performClick();
        assertEquals(4, a.layerViews.size());
        TextStickerView copy = text(3);
        assertSame(copy, a.selectedTextView);
        assertEquals("Summer Sale", copy.getText());
        // A copy is placed 30 dp on screen lower than its source, measured in background px.
        float down = EditUtils.dpToPx(a, 30) / EditUtils.getScale(a.editCanvas.getCanvasMatrix());
        assertEquals(at(text(1))[1] + down, at(copy)[1], 0.01);
        // A touch on the top-right corner hits the copy's delete handle, and the dialog's positive
        // button confirms.
        touch(copy, 1, 0, 0);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, a.layerViews.size());
        assertEquals(3, a.layerRecycler.holders.size());
    }

    @Test
    public void dragReordersLayers() throws Exception {
        template();
        View image = a.layerViews.get(0);
        RecyclerView list = a.layerRecycler;
        // Touch points in the list: the centre of the first row and the centre of the third.
        float x = list.getWidth() / 2f, from = rowY(list, 0), to = rowY(list, 2);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // The press is held 1000 ms of looper time so that it turns into a drag before the finger
        // moves.
        TestSupport.idleFor(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        assertSame(image, a.layerViews.get(2));
        assertSame(image, a.layerItems.get(2).view);
        // Dropping on row 2 moves the image to index 2 in the views, the list items and the
        // container.
        assertSame(image, a.containerTextImage.getChildAt(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resetsLayers() throws Exception {
        template();
        tap(a.layerRecycler, 0);
        float[] p = at(image(0));
        a.rightImageButton.performClick();
        a.resetLayout.performClick();
        assertArrayEquals(p, at(image(0)), 0.01f);
        tap(a.layerRecycler, 1);
        a.upperCaseButton.performClick();
        a.resetLayout.performClick();
        assertFalse(text(1).getAutoResizeTextView().isBold());
        // The copy and the blue background are made so that Reset All has both to undo.
        a.copyLayoutButton.performClick();
        a.onActivityResult(87, Activity.RESULT_OK, new Intent().putExtra("file", "colorBackground")
                .putExtra("color", Color.BLUE));
        a.resetAllLayout.performClick();
        // Reset All removes the copy, keeping the template's three layers, and restores the
        // background.
        assertEquals(3, a.layerViews.size());
        assertEquals(3, a.layerRecycler.holders.size());
        assertNotEquals(Color.BLUE, a.editCanvas.getBitmap().getPixel(0, 0));
    }

    @Test
    public void keepsPanelStates() throws Exception {
        template();
        a.moreOptionButton.performClick();
        a.upDownFooterButton.performClick();
        a.layerButton.performClick();
        TestSupport.idleFor(600);
        // The preferences file name is used exactly as the editor writes it.
        SharedPreferences prefs = a.getSharedPreferences("mySharePereferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("option_layer", false));
        assertTrue(prefs.getBoolean("footer", false));
        assertEquals(View.INVISIBLE, prefs.getInt("layer", 0));
        // A second open reads the saved states back: option layer and footer shown, layer panel
        // invisible.
        template();
        assertTrue(a.optionLayerVisible);
        assertTrue(a.footerVisible);
        assertEquals(View.INVISIBLE, a.layerPanel.getVisibility());
    }

    @Test
    public void savesImage() throws Exception {
        template();
        a.saveButton.performClick();
        // The save runs off the main looper; the wait lasts until the share screen has been
        // started.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent i = started(141).intent;
        assertEquals(SaveAndShareActivity.class.getName(), i.getComponent().getClassName());
        File png = new File(i.getStringExtra("path"));
        // The PNG goes to the "Cover maker/Saved" folder on external storage, named cm followed by
        // digits.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved"), png.getParentFile());
        assertTrue(png.getName().matches("cm\\d+\\.png"));
        assertEquals(600, BitmapFactory.decodeFile(png.getPath()).getWidth());
        // The saved file is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getPath()));
        AdConfig.getInstance().bannerId = "banner";
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, i).setup().get();
        assertEquals(1, ((ViewGroup) share.findViewById(R.id.flBanner)).getChildCount());
        share.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        share.findViewById(R.id.btnHome).performClick();
        // Home finishes the share screen with result 141, the code the editor finishes on.
        assertEquals(141, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        // Outside APP_DIR, so clean() would not remove it.
        png.delete();
    }

    @Test
    public void backSavesOrLeaves() throws Exception {
        template();
        // The neutral button is expected to close the dialog and keep the editor open.
        back(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(a.isFinishing());
        // A positive back writes the edit as edit_ followed by digits and .txt, together with a
        // preview and a background file.
        assertTrue(savedEdit().getName().matches("edit_\\d+\\.txt"));
        assertTrue(new File(EDITED + "/preview/" + a.layoutId).length() > 0);
        assertTrue(new File(EDITED + "/background/Summer").length() > 0);
        template();
        // The negative button leaves without saving.
        back(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerSlot() throws Exception {
        AdConfig.getInstance().bannerId = "banner";
        canvas(300, 200);
        View slot = a.findViewById(R.id.imvAds);
        // With a banner id the ad slot reserves the full banner height.
        assertEquals(AdSize.FULL_BANNER.getHeightInPixels(a), slot.getLayoutParams().height);
        ViewGroup ads = a.findViewById(R.id.fml_editor_sponsored);
        ((AdView) ads.getChildAt(0)).listener.onAdFailedToLoad(3);
        // A failed ad hides the container and collapses the slot to 0 height.
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, slot.getLayoutParams().height);
    }

    @Test
    public void textScales() throws Exception {
        template();
        // A template whose spacing fields are "55" and "40" is expected to give letter spacing
        // 0.05 and extra line spacing 10.
        TextTemplate template = new TextTemplate("x", "x", 20, "#ffffff", "roboto.ttf", null, "", "55", "40", "");
        AutoResizeTextView t = a.createTextView(template);
        assertEquals(0.05f, t.getSpace(), 0.0001);
        assertEquals(10, t.getLine(), 0.01);
    }

    @Test
    public void lockStopsMoving() throws Exception {
        template();
        // All layers are locked before both loops, so neither the arrows nor the drag may move
        // them.
        a.lockAllLayout.performClick();
        for (int i = 0; i < 2; i++) {
            View v = a.layerViews.get(i);
            tap(a.layerRecycler, i);
            float[] p = at(v);
            (i == 0 ? a.upImageButton : a.upButton).performClick();
            touch(v, 0.5f, 0.9f, 30);
            assertArrayEquals(p, at(v), 0.01f);
        }
        a.lockAllLayout.performClick();
        for (int i = 0; i < 2; i++) {
            float x = at(a.layerViews.get(i))[0];
            // Once unlocked, the same 30 px drag moves each layer by more than 1 px.
            touch(a.layerViews.get(i), 0.5f, 0.9f, 30);
            assertNotEquals(x, at(a.layerViews.get(i))[0], 1);
        }
    }

    @Test
    public void emptyTextIgnored() throws Exception {
        canvas(300, 200);
        a.textButton.performClick();
        // Empty text adds no layer, and the dialog still closes.
        type("");
        assertTrue(a.layerViews.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.textButton.performClick();
        type("Hi");
        a.editButton.performClick();
        // Editing to empty text keeps the old text.
        type("");
        assertEquals("Hi", text(0).getText());
    }

    @Test
    public void failedTemplateFetchFinishes() throws Exception {
        // A template missing on the server finishes the editor.
        start(intent("template").putExtra("link", HOST + "templates/missing.json"));
        TestSupport.await(a::isFinishing);
        // An unreachable host finishes it too, before any canvas is built.
        host(false);
        start(intent("template").putExtra("link", HOST + "templates/summer.json"));
        TestSupport.await(a::isFinishing);
        assertNull(a.editCanvas);
    }

    @Test
    public void stickerErrors() throws Exception {
        canvas(300, 200);
        // With no server reachable, the sticker tool closes itself.
        host(false);
        a.stickerButton.performClick();
        StickerFragment f = a.stickerFragment;
        TestSupport.await(() -> !f.isAdded());
        // An HTTP error on the sticker config closes the tool too.
        TestSupport.answerAll(404, "");
        a.stickerButton.performClick();
        TestSupport.await(() -> !f.isAdded());
        host(true);
        a.stickerButton.performClick();
        TestSupport.await(() -> f.stickerAdapter != null);
        Sticker s = f.stickers.get(0);
        // A sticker missing on the server is a failed download.
        String path = s.path;
        // The path is changed to one the server does not have, so the download fails and the
        // sticker stays not downloaded.
        s.path = "sticker/missing.png";
        tap(f.stickerRecycler, 0);
        TestSupport.await(() -> !s.loading);
        assertFalse(s.downloaded);
        s.path = path;
        // A download with the host down fails in the same way, leaves the tool open and adds no
        // layer.
        host(false);
        tap(f.stickerRecycler, 0);
        TestSupport.await(() -> !s.loading);
        host(true);
        assertFalse(s.downloaded);
        assertTrue(f.isAdded() && a.layerViews.isEmpty());
        // With the host back up, the same sticker downloads and becomes a layer.
        tap(f.stickerRecycler, 0);
        TestSupport.await(() -> a.layerViews.size() == 1);
    }
}
