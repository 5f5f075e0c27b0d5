/*
 * Runs a cover image editor: it builds a base bitmap, shows it in the inner EditCanvasView, and
 * stacks text and image sticker views over it in containerTextImage. The base comes from one of
 * four sources chosen by the "file" extra: an image file written before launch, a solid color, a
 * saved edit read back by LoadEditTask, or a template fetched over the network. collectViews
 * rebuilds layerViews, in stacking order, and the layer panel's layerItems from the container's
 * children. rebuildStickerViews re-adds the children from those lists, so list, panel and drawing
 * order stay in step. initEditor may run only once sourceBitmap exists, since it wires every
 * control and adds all the template layers. Saving either flattens everything into one PNG
 * (saveBitmap, SaveImageTask) or writes a JSON description plus bitmaps (SaveEditTask) that a
 * later json_save launch restores.
 */
package com.zaldavex.maker.ui.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.util.AppUtils;
import app.core.tools.common.EditUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import com.zaldavex.maker.widget.ButtonLongPress;
import com.google.android.gms.ads.AdSize;

import app.ads.AdConfig;
import app.ads.AdListenerCallback;
import app.ads.AdManager;
import e.cover.editor.adapter.BackgroundImageAdapter;
import e.cover.editor.adapter.ColorAdapter;
import e.cover.editor.adapter.EffectAdapter;
import e.cover.editor.adapter.FontAdapter;
import e.cover.editor.adapter.LayerAdapter;
import app.net.api.PhotoService;
import app.cover.maker.base.BaseActivity;
import e.cover.editor.base.BaseCanvasView;
import e.cover.editor.layer.LayerDragHelper;
import e.cover.editor.loader.DataLoader;
import e.cover.editor.loader.LoadCallback;
import e.cover.editor.model.EditData;
import e.cover.editor.model.EditorState;
import e.cover.editor.model.ImageTemplate;
import e.cover.editor.model.LayerItem;
import e.cover.editor.model.SaveState;
import e.cover.editor.model.TemplateRect;
import e.cover.editor.model.TextTemplate;
import app.sticker.ui.StickerFragment;
import e.cover.editor.ui.listener.BackgroundOpacityListener;
import e.cover.editor.ui.listener.BlurShadowListener;
import e.cover.editor.ui.listener.DataLoadListener;
import e.cover.editor.ui.listener.DownImageTouchListener;
import e.cover.editor.ui.listener.DownTouchListener;
import e.cover.editor.ui.listener.EditCallback;
import e.cover.editor.ui.listener.EffectOpacityListener;
import e.cover.editor.ui.listener.HueListener;
import e.cover.editor.ui.listener.ImageCalloutListener;
import e.cover.editor.ui.listener.LayerDragListener;
import e.cover.editor.ui.listener.LeftImageTouchListener;
import e.cover.editor.ui.listener.LeftTouchListener;
import e.cover.editor.ui.listener.LineHeightListener;
import e.cover.editor.ui.listener.OpacityBorderListener;
import e.cover.editor.ui.listener.OpacityImageListener;
import e.cover.editor.ui.listener.OpacityShadowListener;
import e.cover.editor.ui.listener.OpacityTextListener;
import e.cover.editor.ui.listener.RightImageTouchListener;
import e.cover.editor.ui.listener.RightTouchListener;
import e.cover.editor.ui.listener.ScrollChangeListener;
import e.cover.editor.ui.listener.ShowTextRunnable;
import e.cover.editor.ui.listener.SizeBorderListener;
import e.cover.editor.ui.listener.SpaceListener;
import e.cover.editor.ui.listener.TextCalloutListener;
import e.cover.editor.ui.listener.UpImageTouchListener;
import e.cover.editor.ui.listener.UpTouchListener;
import e.cover.editor.ui.sticker.AutoResizeTextView;
import e.cover.editor.ui.sticker.ImageStickerView;
import e.cover.editor.ui.sticker.TextStickerView;
import com.zaldavex.maker.util.AppExecutors;
import e.cover.editor.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.photo.art.cover.maker.R;

/**
 * The editor screen. Its fields are public because the listener objects built with this activity
 * read and write them directly; for example, toggleSelection sets the selection through
 * ImageCalloutListener's activity field. The current selection is held in selectedTextView,
 * selectedImageView and selectedIndex, which the toolbar handlers read and the sticker callbacks
 * change.
 */
public class EditActivity extends BaseActivity implements EditCallback {

    /**
     * Created in initEditor around sourceBitmap and added to bodyLayout. Its matrix maps bitmap
     * coordinates to the screen, and every sticker is placed relative to that matrix.
     */
    public EditCanvasView editCanvas;
    public LinearLayout optionLayer;
    public ImageButton moreOptionButton;

    public ImageButton moveUpFontButton;
    public ImageButton moveDownFontButton;
    public ImageButton pickerShadowButton;
    public ImageButton pickerButton;
    public ConstraintLayout editButton;
    public ConstraintLayout copyLayoutButton;
    public ConstraintLayout replaceLayoutButton;
    public TextStickerView selectedTextView;
    public ImageStickerView selectedImageView;
    /**
     * Index into layerViews of the selected layer, or -1 for none. A touch on the canvas resets it
     * to -1 even while a sticker is still selected, so code that needs the sticker's row looks it
     * up from the view itself.
     */
    public int selectedIndex = -1;
    public LinearLayout aboveLayout;
    public LinearLayout belowLayout;
    public LinearLayout lockLayout;
    public LinearLayout resetLayout;
    public ImageButton layerButton;
    public ConstraintLayout lockAllLayout;
    public ConstraintLayout resetAllLayout;
    public ImageView lockAllImageView;
    public TextView lockAllTextView;

    public ImageView lockImageView;
    /**
     * Flipped on every tap of Lock All and then applied to every layer, so individual locks set
     * earlier are overwritten by the next Lock All tap.
     */
    public boolean allLocked = false;
    public RelativeLayout layerPanel;
    public RecyclerView layerRecycler;
    public RecyclerView fontRecycler;
    public RecyclerView colorRecycler;
    public RecyclerView shadowRecycler;
    public RecyclerView borderRecycler;
    public RecyclerView backgroundColorRecycler;
    public RecyclerView backgroundImageRecycler;
    public ImageButton pickerBackgroundButton;
    public RelativeLayout effectLayout;
    public SeekBar effectOpacitySeekBar;
    public StickerFragment stickerFragment;
    public TextStickerView.CalloutListener textCallback;
    public ImageStickerView.EditModeListener imageCallback;
    public LayerAdapter layerAdapter;
    /**
     * Row models for the layer panel, built by collectViews in the same order as layerViews, so
     * row i always describes layerViews.get(i) until one of the two lists changes on its own.
     */
    public List<LayerItem> layerItems;
    public LayerAdapter.DragListener layerDragListener;
    public LayerDragHelper layerCallbackHelper;
    public FontAdapter fontAdapter;
    public List<String> fontNames;
    public ColorAdapter colorAdapter;
    public List<String> colorNames;
    public ColorAdapter shadowAdapter;
    public ColorAdapter borderAdapter;
    public ColorAdapter backgroundColorAdapter;
    public BackgroundImageAdapter backgroundImageAdapter;
    public List<String> backgroundNames;
    public EffectAdapter effectAdapter;
    public List<String> effectNames;
    public LinearLayoutManager fontLayoutManager;
    public LinearLayoutManager colorLayoutManager;
    public LinearLayoutManager shadowLayoutManager;
    public LinearLayoutManager borderLayoutManager;
    public LinearLayoutManager backgroundColorLayoutManager;
    /**
     * The base image every layer is drawn over. It is replaced on background changes and by Reset
     * All, and each replacement must also go to editCanvas.setBitmap, since the canvas keeps its
     * own reference.
     */
    public Bitmap sourceBitmap;
    /**
     * A copy of the base bitmap taken once in initEditor. Reset All rebuilds sourceBitmap from it,
     * so background changes made later are undone by a reset.
     */
    public Bitmap originalBitmap;
    /**
     * Overlay drawn over the base at the canvas paint's alpha. A blank bitmap of the same size
     * stands for "no effect"; null means no effect was ever chosen, and the canvas then skips it.
     */
    public Bitmap effectBitmap;
    /**
     * Container children that are neither text nor image stickers, such as the AutoResizeTextView
     * a new text starts as. rebuildStickerViews adds them after the layers, so they come last in
     * the container.
     */
    public List<View> extraViews;
    /**
     * The "file" launch extra. "custom", "color" and "json_save" select their branches in
     * onCreate; any other value loads a template through the network. Several methods later branch
     * on "json_save" to decide how saved values are read.
     */
    public String sourceType;
    public List<TextTemplate> textTemplates;
    public List<ImageTemplate> stickerTemplates;
    /**
     * Sticker views in stacking order, index 0 drawn first (bottom). Only TextStickerView and
     * ImageStickerView instances are put here by collectViews, which is why code elsewhere casts
     * every non-text entry to ImageStickerView.
     */
    public List<View> layerViews;
    public int screenWidth;
    public int screenHeight;
    public EditorState editInfo;
    public EditData editData;
    /**
     * Starts as 4 dp in pixels and is divided by the canvas scale in initEditor, giving a width in
     * bitmap units that looks 4 dp wide on screen.
     */
    public int strokeWidth;
    public TextView controlsButton;
    public TextView fontsButton;
    public TextView colorButton;
    public TextView opacityButton;
    public TextView shadowButton;
    public TextView borderButton;
    public ButtonLongPress upImageButton;
    public ButtonLongPress downImageButton;
    public ButtonLongPress rightImageButton;
    public ButtonLongPress leftImageButton;
    public ButtonLongPress upButton;
    public ButtonLongPress downButton;
    public ButtonLongPress leftButton;
    public ButtonLongPress rightButton;

    public ImageButton upperCaseButton;
    public ImageButton underlineButton;
    public ImageButton italicButton;
    public ImageButton lowerCaseButton;
    /**
     * True while the remove confirmation dialog opened by confirmRemoveView is showing; both
     * dialog buttons clear it again.
     */
    public boolean removeConfirmPending;
    public ImageButton alignLeftButton;
    public ImageButton alignRightButton;
    public ImageButton alignCenterButton;

    public Handler mainHandler;
    /**
     * Footer toggle state, stored under "footer" on every toggle and read back at the end of
     * initEditor.
     */
    public boolean footerVisible = false;
    public RelativeLayout bodyLayout;
    public ImageView stickerImageView;
    public ImageView effectImageView;
    public TextView stickerTextView;
    public TextView effectTextView;
    /**
     * Option layer toggle state, stored under "option_layer" on every toggle and read back at the
     * end of initEditor.
     */
    public boolean optionLayerVisible = false;
    public RelativeLayout containerTextImage;
    public HorizontalScrollView menuScrollView;
    public ImageView scrollRightImageView;
    public ImageView scrollLeftImageView;
    public ImageButton upDownFooterButton;
    public RelativeLayout footerTextLayout;
    public ConstraintLayout footerImageLayout;
    public SeekBar spaceSeekBar;
    public SeekBar lineHeightSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar opacityImageSeekBar;
    public SeekBar hueSeekBar;
    public SeekBar blurShadowSeekBar;
    public SeekBar opacityShadowSeekBar;
    public SeekBar sizeBorderSeekBar;
    public SeekBar opacityBorderSeekBar;
    public ImageButton pickerBorderButton;
    public SeekBar opacityBackgroundSeekBar;
    public ConstraintLayout controlsLayout;
    public RelativeLayout fontsLayout;
    public LinearLayout colorLayout;
    public ConstraintLayout opacityLayout;
    public LinearLayout shadowLayout;
    public LinearLayout borderLayout;
    public LinearLayout backgroundPanel;
    /**
     * Template line heights are divided by this factor in createTextView and multiplied back by it
     * when a text is copied; for example, a template line of "40" becomes 10.
     */
    public float lineScale = 4.0F;
    /**
     * Template letter spacings are divided by this factor in createTextView; for example, a
     * template spacing of "1100" becomes 1.0.
     */
    public float spaceScale = 1100.0F;
    public ImageButton backButton;
    public ImageButton saveButton;
    public ConstraintLayout textButton;
    public ConstraintLayout stickerButton;
    public ConstraintLayout imageButton;
    public ConstraintLayout effectButton;
    public ConstraintLayout backgroundButton;
    public TextView backgroundTextView;
    /**
     * Height of a full banner in pixels. It is subtracted from the space the base image is fitted
     * into, and onAdDone gives the ad slot this height.
     */
    public int adHeight;

    /**
     * Set to the save id when the back dialog saves, and used by saveBitmap as the preview file's
     * name, so the preview and the saved edit share one id.
     */
    public String layoutId;
    public Dialog loadingDialog;
    public LottieAnimationView loadingAnimation;

    /**
     * Flattens the edit into one bitmap the size of the base: base first, then the effect, then
     * each layer in layerViews order. Preview mode writes to a fixed preview folder in app data,
     * named after layoutId, and returns "" whatever the write's outcome. Otherwise it writes a
     * timestamped PNG to a Saved folder on shared external storage and returns its absolute path,
     * or null if the write threw. Both save tasks call it from their background thread.
     */
    public static String saveBitmap(EditActivity activity, boolean isPreview) {
        // lấy bitmap đã edit
        Bitmap bitmap = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        String path = null;
        canvas.drawBitmap(activity.sourceBitmap, 0, 0, null);
        // getPaintAlpha returns the same Paint whose alpha onDraw sets, so the effect is blended
        // at the opacity last used on screen.
        if (activity.effectBitmap != null) {
            canvas.drawBitmap(activity.effectBitmap, 0, 0, activity.editCanvas.getPaintAlpha());
        }
        // vòng lặp để lấy sticker
        activity.tempStickerViews.clear();
        activity.tempTextTemplates.clear();
        // Walking layerViews in order gives the bottom layer first, so later layers cover earlier
        // ones just as they do on screen.
        for (int i = 0; i < activity.layerViews.size(); i++) {
            View view = activity.layerViews.get(i);
            if (view instanceof TextStickerView) {
                TextStickerView textView = (TextStickerView) view;
                // The layer is marked unselected before drawing so it is drawn as unselected;
                // beginExport and endExport bracket the draw.
                textView.setSelected(false);
                textView.setViewSelected(false);
                textView.beginExport();
                // Each layer draws into its own canvas the size of the base bitmap, and that
                // bitmap is then laid over the output at the origin. The layer therefore has to
                // draw in base-bitmap coordinates.
                Bitmap bitmap1 = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                Canvas canvas1 = new Canvas(bitmap1);
                textView.draw(canvas1);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                textView.endExport();
            } else if (view instanceof ImageStickerView) {
                ImageStickerView stickerView = (ImageStickerView) view;
                stickerView.setSelected(false);
                stickerView.setViewSelected(false);
                stickerView.beginExport();
                Bitmap bitmap1 = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                Canvas canvas1 = new Canvas(bitmap1);
                stickerView.draw(canvas1);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                stickerView.endExport();
            }
        }
        // The preview branch only writes a file and reports nothing back; SaveEditTask ignores the
        // return value.
        if (isPreview) {
            path = "";
            if (bitmap != null) {
                File dir = new File("/data/data/text.photo.art.cover.maker/file/edited/preview/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Any file already there under this name is deleted, so each preview save replaces
                // the previous one.
                String fileName = activity.layoutId + "";
                File file = new File(dir, fileName);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (bitmap != null) {
                String extr = Environment.getExternalStorageDirectory().toString();
                File dir = new File(extr + File.separator + "Cover maker" + File.separator + "Saved");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp keeps each export's name distinct.
                String fileName = "cm" + System.currentTimeMillis() + ".png";
                File file = new File(dir, fileName);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // path is set only after the PNG has been written and closed, so a thrown
                    // write leaves it null and SaveImageTask then skips the scan and the share
                    // screen.
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Looks up the layout's root view by id on every call; nothing is cached.
     */
    public View getRootView() {
        return findViewById(R.id.rootEdit);
    }

    /**
     * Builds the screen in a fixed order: content view, banner, loading dialog (shown at once),
     * every view lookup, then the base bitmap chosen by the "file" extra. initEditor is reached on
     * a 200 ms delay for custom and color, and from LoadEditTask.onPostExecute for json_save. A
     * network load hands its result to a DataLoader whose listener is built with this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_acitivity);
        // adListener is an instance field, so it is already built before onCreate runs and can be
        // passed to the banner call below.
        adHeight = 0;
        AdManager.showBannerWithListener(this, findViewById(R.id.fml_editor_sponsored), 1, AdConfig.getInstance().getBannerId(this), adListener, false);
        adHeight = AdSize.FULL_BANNER.getHeightInPixels(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        builder.setView(view);
        loadingAnimation = view.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        // The dialog created before setCancelable(false) is replaced at once; only the second
        // create, which takes up the non-cancelable setting, is kept in loadingDialog.
        loadingDialog = builder.create();
        builder.setCancelable(false);
        loadingDialog = builder.create();
        showLoading();

        controlsButton = findViewById(R.id.btnControls);
        fontsButton = findViewById(R.id.btnFonts);
        colorButton = findViewById(R.id.btnColor);
        opacityButton = findViewById(R.id.btnOpacity);
        shadowButton = findViewById(R.id.btnShadow);
        borderButton = findViewById(R.id.btnBoder);
        //move image
        upImageButton = findViewById(R.id.btnUpImage);
        downImageButton = findViewById(R.id.btnDownImage);
        rightImageButton = findViewById(R.id.btnRightImage);
        leftImageButton = findViewById(R.id.btnLeftImage);
        //move text
        upButton = findViewById(R.id.btnUp);
        downButton = findViewById(R.id.btnDown);
        leftButton = findViewById(R.id.btnleft);
        rightButton = findViewById(R.id.btnRight);

        editButton = findViewById(R.id.btnEdit);
        copyLayoutButton = findViewById(R.id.btnCopy);
        replaceLayoutButton = findViewById(R.id.btnReplace);
        //font layout
        alignLeftButton = findViewById(R.id.btnAlignLeft);
        alignRightButton = findViewById(R.id.btnAlignRight);
        alignCenterButton = findViewById(R.id.btnAlignCenter);
        lowerCaseButton = findViewById(R.id.btnLowerCase);
        upperCaseButton = findViewById(R.id.btnUpperCase);
        underlineButton = findViewById(R.id.btnUnderline);
        italicButton = findViewById(R.id.btnItalic);
        moveUpFontButton = findViewById(R.id.btnMoveUpFont);
        moveDownFontButton = findViewById(R.id.btnMoveDownFonts);
        //shadow layout
        pickerShadowButton = findViewById(R.id.btnPickerShadow);
        pickerButton = findViewById(R.id.btnPicker);
        optionLayer = findViewById(R.id.llOptionLayer);
        layerButton = findViewById(R.id.btnLayer);
        aboveLayout = findViewById(R.id.llAbove);
        belowLayout = findViewById(R.id.llBelow);
        lockLayout = findViewById(R.id.llLock);
        resetLayout = findViewById(R.id.llReset);
        moreOptionButton = findViewById(R.id.btnMoreOptionLayer);
        lockAllLayout = findViewById(R.id.llLockAll);
        resetAllLayout = findViewById(R.id.llResetAll);
        lockAllImageView = findViewById(R.id.imvLockAll);
        lockAllTextView = findViewById(R.id.textLockAll);
        lockImageView = findViewById(R.id.imvLock);
        lockTextView = findViewById(R.id.tvLock);
        layerPanel = findViewById(R.id.llLayer);
        layerRecycler = findViewById(R.id.reLayer);
        //layout
        fontRecycler = findViewById(R.id.reFont);
        colorRecycler = findViewById(R.id.reColor);
        shadowRecycler = findViewById(R.id.reShadow);
        borderRecycler = findViewById(R.id.reBorder);
        backgroundColorRecycler = findViewById(R.id.reBackgroundColor);
        backgroundImageRecycler = findViewById(R.id.reBackgroundImage);
        pickerBackgroundButton = findViewById(R.id.btnPickerBackground);

        effectRecycler = findViewById(R.id.reEffect);
        effectLayout = findViewById(R.id.llEffect);
        effectOpacitySeekBar = findViewById(R.id.sbOpacityEffect);
        // 50 on the 0..100 bar matches the canvas's default alpha, toPercent(50, 0, 255), which is
        // 127 after the int cast.
        effectOpacitySeekBar.setProgress(50);

        // Created on the main thread during onCreate, so every runnable posted to it later runs on
        // the UI thread.
        mainHandler = new Handler();
        findViewById(R.id.rootEdit);
        stickerImageView = findViewById(R.id.imvSticker);
        effectImageView = findViewById(R.id.imvEffect);
        menuScrollView = findViewById(R.id.llMenu);
        scrollRightImageView = findViewById(R.id.imvScrollRight);
        scrollLeftImageView = findViewById(R.id.imvScrollLeft);
        upDownFooterButton = findViewById(R.id.btnUpDownFooter);
        stickerTextView = findViewById(R.id.tvSticker);
        effectTextView = findViewById(R.id.tvEffect);
        backButton = findViewById(R.id.btnBack);
        saveButton = findViewById(R.id.btnSave);
        textButton = findViewById(R.id.btnText);
        stickerButton = findViewById(R.id.btnSticker);
        imageButton = findViewById(R.id.btnImage);
        effectButton = findViewById(R.id.btnEffect);
        backgroundButton = findViewById(R.id.btnBackground);
        backgroundTextView = findViewById(R.id.btnBackgroundText);
        bodyLayout = findViewById(R.id.llBody);
        containerTextImage = findViewById(R.id.llContainerTextImage);
        footerTextLayout = findViewById(R.id.llFooterText);
        footerImageLayout = findViewById(R.id.llFooterImage);
        spaceSeekBar = findViewById(R.id.sbSpace);
        lineHeightSeekBar = findViewById(R.id.sbLineHeight);
        opacitySeekBar = findViewById(R.id.sbOpacity);
        opacityImageSeekBar = findViewById(R.id.sbOpacityImage);
        hueSeekBar = findViewById(R.id.sbHue);
        blurShadowSeekBar = findViewById(R.id.sbBlurShadow);
        opacityShadowSeekBar = findViewById(R.id.sbOpacityShadow);
        sizeBorderSeekBar = findViewById(R.id.sbSizeBorder);
        opacityBorderSeekBar = findViewById(R.id.sbOpacityBorder);
        pickerBorderButton = findViewById(R.id.btnPickerBorder);
        opacityBackgroundSeekBar = findViewById(R.id.sbOpacityBackground);
        controlsLayout = findViewById(R.id.llControls);
        fontsLayout = findViewById(R.id.llFonts);
        colorLayout = findViewById(R.id.llColor);
        opacityLayout = findViewById(R.id.llOpacity);
        shadowLayout = findViewById(R.id.llShadow);
        borderLayout = findViewById(R.id.llBorder);
        backgroundPanel = findViewById(R.id.llBackground);
        // Created here, ahead of initEditor, which fills them with the templates first loaded so
        // that Reset All can rebuild from them.
        originalTextTemplates = new ArrayList<>();
        originalStickerTemplates = new ArrayList<>();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        strokeWidth = (int) EditUtils.dpToPx(this, 4);
        layerViews = new ArrayList<>();
        extraViews = new ArrayList<>();
        stickerTemplates = new ArrayList<>();
        // The launch intent must carry extras with a "file" string; both getExtras and equals
        // would fail on a missing value.
        sourceType = getIntent().getExtras().getString("file");
        // "custom" reads an image file the previous screen wrote into app files. If the file is
        // missing, the exception is printed and sourceBitmap stays null.
        if (sourceType.equals("custom")) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(openFileInput("tmp.jpg"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            sourceBitmap = bitmap;
            // initEditor runs 200 ms later, on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {

                initEditor();
            }, 200);

        } else if (sourceType.equals("color")) {
            // A solid-color base: the intent gives the color and a size in w and h.
            Bundle bundle = getIntent().getExtras();
            int color = bundle.getInt("color");
            int w = bundle.getInt("w");
            int h = bundle.getInt("h");
            Bitmap bitmap;
            // w under 20 takes a 1080-wide bitmap whose height is 1080*w/h; for example, w=16 and
            // h=9 give 1080 by 1920. Larger w and h are used as the pixel size directly.
            if (w < 20){
                int height = (int) (1080 * w / (float) h);
                bitmap = Bitmap.createBitmap(1080, height, Bitmap.Config.ARGB_8888);
            }else {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            sourceBitmap = bitmap;

            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                initEditor();
            }, 200);
        } else if (sourceType.equals("json_save")){
            // The "path" extra names the serialized edit file; LoadEditTask reads it off the main
            // thread, then calls initEditor itself.
            String dir = getIntent().getExtras().getString("path");
            new LoadEditTask().execute(dir);
        } else {
            // Any other source fetches a template named by the "link" extra. LoadCallback receives
            // the response and passes it to the loader, whose listener holds this activity.
            String path = getIntent().getExtras().getString("link");
            DataLoader loader = new DataLoader();
            loader.listener = new DataLoadListener(this);
            AppUtils.getRetrofit().create(PhotoService.class).fetchSearch(path).enqueue(new LoadCallback(loader, this));
        }
    }


    /**
     * Wires every control and builds the canvas and layers. It needs sourceBitmap set, editData
     * set for json_save, and editInfo set for network templates. Layers are added as image
     * stickers first, then texts, so texts sit above images; the layer panel is then built from
     * the container. Fonts, colors, backgrounds and effects are loaded into their lists, and the
     * panel and footer states saved in preferences are restored at the end.
     */
    public void initEditor() {
        textCallback = new TextCalloutListener(this);
        imageCallback = new ImageCalloutListener(this);
        // View.setOnScrollChangeListener exists only from API 23, so older devices hide the scroll
        // arrows that the listener would update.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            menuScrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        } else {
            scrollLeftImageView.setVisibility(View.INVISIBLE);
            scrollRightImageView.setVisibility(View.INVISIBLE);
        }
        // Each seek bar gets its own listener object holding this activity; those listeners apply
        // the bar's value to the current selection.
        effectOpacitySeekBar.setOnSeekBarChangeListener(new EffectOpacityListener(this));
        blurShadowSeekBar.setOnSeekBarChangeListener(new BlurShadowListener(this));
        opacityBackgroundSeekBar.setOnSeekBarChangeListener(new BackgroundOpacityListener(this));
        sizeBorderSeekBar.setOnSeekBarChangeListener(new SizeBorderListener(this));
        opacityBorderSeekBar.setOnSeekBarChangeListener(new OpacityBorderListener(this));
        opacityShadowSeekBar.setOnSeekBarChangeListener(new OpacityShadowListener(this));
        spaceSeekBar.setOnSeekBarChangeListener(new SpaceListener(this));
        lineHeightSeekBar.setOnSeekBarChangeListener(new LineHeightListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityTextListener(this));
        opacityImageSeekBar.setOnSeekBarChangeListener(new OpacityImageListener(this));
        hueSeekBar.setOnSeekBarChangeListener(new HueListener(this));
        // The saved flag is read back at the end of initEditor, so the option layer reopens in the
        // same state on the next launch.
        moreOptionButton.setOnClickListener(v -> {
            if (optionLayerVisible) {
                optionLayerVisible = false;
                hideOptionLayer();
            } else {
                optionLayerVisible = true;
                showOptionLayer();
            }
            EditUtils.saveBoolean(this, "option_layer", optionLayerVisible);
        });

        upDownFooterButton.setOnClickListener(v -> {
            if (footerVisible) {
                footerVisible = false;
                hideFooter();
            } else {
                footerVisible = true;
                showFooter();
            }
            EditUtils.saveBoolean(this, "footer", footerVisible);
        });

        // A tap on the body outside the canvas closes the layer panel.
        bodyLayout.setOnClickListener(v -> hideLayerPanel());


        // The picker's request code chooses where the color goes: 367 sets the border color and
        // 880 fills the text background, as dispatched in showColorPicker.
        pickerBorderButton.setOnClickListener(v -> showColorPicker(367));
        pickerBackgroundButton.setOnClickListener(v -> showColorPicker(880));
        backButton.setOnClickListener(v -> onBackPressed());
        // Save flattens the edit on a background task, then scans it and opens the share screen.
        saveButton.setOnClickListener(v -> {
            new SaveImageTask(EditActivity.this).execute();
        });
        // chon anh
        imageButton.setOnClickListener(v -> {
            showImageSourceDialog();
            // pendingRequest is read when the picture comes back: 124 makes onActivityResult add
            // it as a new image layer, while the replace button sets 125 to swap the selected
            // sticker's picture.
            pendingRequest = 124;
            hideEffectPanelView();
            clearSelectionState();
            hideStickerPanel();
        });
        // The panel's visibility is read 500 ms later and stored under "layer". By then
        // hideLayerPanel's 300 ms delayed switch to INVISIBLE has run, so the stored value is the
        // final state. At startup 0 (VISIBLE, also the default) reopens the panel.
        layerButton.setOnClickListener(v -> {
            if (layerPanel.getVisibility() == View.INVISIBLE) {
                showLayerPanel();
            } else {
                hideLayerPanel();
            }

            layerPanel.postDelayed(() -> {
                int visibility = layerPanel.getVisibility();
                SharedPreferences preferences = getSharedPreferences("mySharePereferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("layer", visibility).commit();
            }, 500);
        });
        // Marks the dialog's text box so the first tap on it clears the text and changes the
        // title.
        textButton.setOnClickListener(v -> {
            placeholderPending = true;
            showTextInputDialog(888);
            hideEffectPanelView();
            clearSelectionState();
            hideStickerPanel();
        });
        stickerButton.setOnClickListener(v -> {
            // A second tap closes the sticker fragment; otherwise the fragment is found by tag or
            // made new, given request code 124 and put into the fragment container. The sticker
            // icon and label change color to show which state is on.
            if (stickerFragment != null && stickerFragment.isAdded()) {
                stickerFragment.finishEditing();
                hideEffectPanelView();
                stickerTextView.setTextColor(getResources().getColor(R.color.white));
                stickerImageView.setImageResource(R.drawable.ic_sticker);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                stickerFragment = (StickerFragment) fragmentManager.findFragmentByTag("stickerFragment");
                if (stickerFragment == null) {
                    StickerFragment fragment = new StickerFragment();
                    fragment.setArguments(new Bundle());
                    stickerFragment = fragment;
                }
                stickerFragment.requestCode = 124;
                FragmentManagerImpl fragmentManagerImpl = (FragmentManagerImpl) fragmentManager;
                // The transaction is built straight on the fragment manager's implementation class
                // instead of through beginTransaction; replace() swaps out whatever fragment the
                // container held.
                FragmentTransaction transaction = new BackStackRecord(fragmentManagerImpl);
                transaction.replace(R.id.containerFragment, stickerFragment, "stickerFragment");
                transaction.commit();
                hideEffectPanelView();
                stickerTextView.setTextColor(getResources().getColor(R.color.selected_text));
                stickerImageView.setImageResource(R.drawable.ic_sticker_select);
            }
            clearSelectionState();
        });

        // The effect panel toggles on its own visibility. Each top-menu button also clears sticker
        // selection and closes the other panels, so only one tool is open at a time.
        effectButton.setOnClickListener(v -> {
            if (effectLayout.getVisibility() == View.VISIBLE) {
                hideEffectPanelView();
            } else {
                effectLayout.setVisibility(View.VISIBLE);
                effectTextView.setTextColor(getResources().getColor(R.color.selected_text));
                effectImageView.setImageResource(R.drawable.ic_effect_select);
            }
            clearSelectionState();
            hideStickerPanel();
        });
        // The background screen gets the current base size. Its result (request code 87) replaces
        // sourceBitmap at that same size in onActivityResult, so layer positions keep matching the
        // base.
        backgroundButton.setOnClickListener(v -> {
            Intent intent = new Intent(EditActivity.this, BackgroundActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 145);
            bundle.putInt("w", sourceBitmap.getWidth());
            bundle.putInt("h", sourceBitmap.getHeight());
            intent.putExtras(bundle);
            startActivityForResult(intent, 87);
            hideEffectPanelView();
            clearSelectionState();
            hideStickerPanel();
        });

        // Taken before any layer or background change, so Reset All returns the base to how it was
        // when the editor opened.
        originalBitmap = Bitmap.createBitmap(sourceBitmap);
        editCanvas = new EditCanvasView(this, sourceBitmap);
        editCanvas.setPathBackground(backgroundPath);
        // A reopened edit restores the exact saved view matrix. Other sources fit the bitmap into
        // the screen less 112 dp of toolbars and the banner; for example, a 1920 px screen at
        // density 3 with a 180 px banner leaves 1920 - 336 - 180 = 1404 px of height.
        if (sourceType.equals("json_save")) {
            Matrix m = EditUtils.parseMatrix(editData.matrix);
            editCanvas.setMatrixSetup(m);
        } else {
            editCanvas.setMatrixSetup(EditUtils.fitMatrix(sourceBitmap, screenWidth,
                    (int) (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics() )) - adHeight));
        }
        // The canvas is added to bodyLayout only after its matrix is set, because the stickers
        // added next read that matrix.
        bodyLayout.addView(editCanvas);
        // Custom and color sources start with no layers, so the panel, the text footer and the
        // option buttons are hidden; the option buttons are hidden after 300 ms.
        if (sourceType.equals("custom") || sourceType.equals("color")) {
            hideLayerPanel();
            hideTextFooter();
            // Ẩn option layer sau 300ms
            mainHandler.postDelayed(() -> {
                optionLayer.setVisibility(View.INVISIBLE);
                moreOptionButton.setVisibility(View.INVISIBLE);
                resetAllLayout.setVisibility(View.INVISIBLE);
                lockAllLayout.setVisibility(View.INVISIBLE);
            }, 300);
        } else {
            // The baseline lists are cleared and refilled below with exactly the templates placed
            // now, which Reset All later copies back.
            if (!originalStickerTemplates.isEmpty()) {
                originalStickerTemplates.clear();
            }
            //load templates json
            if (sourceType.equals("json_save")){
                for (int i = 0; i < editData.imageTemplates.size(); i++){
                    ImageTemplate template = editData.imageTemplates.get(i);
                    originalStickerTemplates.add(template);
                    Bitmap bitmap = template.bitmap;
                    template.rect = new TemplateRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Matrix matrix = EditUtils.parseMatrix(template.matrix);
                    restoreSticker(template, matrix, bitmap);
                }
            } else {
                // Template images are placed relative to the canvas matrix through each template's
                // rect. A template with no image list simply adds none.
                stickerTemplates = editInfo.imageTemplates;
                if (stickerTemplates != null) {
                    for (int i = 0; i < stickerTemplates.size(); i++) {
                        addStickerFromTemplate(stickerTemplates.get(i), editCanvas.getCanvasMatrix());
                        originalStickerTemplates.add(stickerTemplates.get(i));
                    }
                }
            }
            if (!originalTextTemplates.isEmpty()) {
                originalTextTemplates.clear();
            }
            // Saved texts restore their own matrices through addTextFromTemplate; template texts
            // go through addTextLayer with the canvas matrix. The loop index becomes each text's
            // index.
            if (sourceType.equals("json_save")) {
                textTemplates = editData.getTextTemplates();
                if (textTemplates != null) {
                    for (int i = 0; i < textTemplates.size(); i++) {
                        addTextFromTemplate(textTemplates.get(i), EditUtils.parseMatrix(textTemplates.get(i).matrix), i, false);
                        originalTextTemplates.add(textTemplates.get(i));
                    }
                }
            } else {
                textTemplates = editInfo.textTemplates;
                if (textTemplates != null) {
                    for (int i = 0; i < textTemplates.size(); i++) {
                        addTextLayer(textTemplates.get(i), editCanvas.getCanvasMatrix(), i, false);
                        originalTextTemplates.add(textTemplates.get(i));
                    }
                }
            }
        }
        // int compound division truncates; for example, 12 px at a canvas scale of 0.5 gives 24.
        strokeWidth /= EditUtils.getScale(editCanvas.getCanvasMatrix());
        layerDragListener = new LayerDragListener(this);
        // The layer panel and its drag support are built only on the first run; later calls keep
        // the existing adapter.
        if (layerItems == null || layerAdapter == null) {
            layerItems = collectViews(containerTextImage);
            layerAdapter = new LayerAdapter(layerItems);
            layerAdapter.dragListener = layerDragListener;
            // The list is reversed and stacked from the end, so layerItems index 0, the bottom
            // layer, shows at the bottom of the panel and the top layer at the top.
            LinearLayoutManager rvLayerManager = new LinearLayoutManager(RecyclerView.VERTICAL, true);
            rvLayerManager.setStackFromEnd(true);
            layerAdapter.layoutManager = rvLayerManager;
            layerRecycler.setLayoutManager(rvLayerManager);
            layerRecycler.setAdapter(layerAdapter);
            layerCallbackHelper = new LayerDragHelper(layerAdapter);
            ItemTouchHelper layerTouchHelper = new ItemTouchHelper(layerCallbackHelper);
            // attach the drag helper to the layer list, detaching it from any previous list first
            RecyclerView recyclerView = layerRecycler;
            // For a helper made just above, mRecyclerView is still null, so only the attach steps
            // below run. They read the swipe velocities and touch slop, register the helper as
            // decoration, item-touch and child-attach listener, and create the gesture detector
            // that starts drags on long press.
            RecyclerView attached = layerTouchHelper.mRecyclerView;
            if (attached != recyclerView) {
                if (attached != null) {
                    attached.removeItemDecoration(layerTouchHelper);
                    layerTouchHelper.mRecyclerView.removeOnItemTouchListener(layerTouchHelper.mOnItemTouchListener);
                    layerTouchHelper.mRecyclerView.removeOnChildAttachStateChangeListener(layerTouchHelper);
                    for (int i = layerTouchHelper.mRecoverAnimations.size() - 1; i >= 0; i--) {
                        ItemTouchHelper.RecoverAnimation recoverAnimation = layerTouchHelper.mRecoverAnimations.get(0);
                        layerTouchHelper.mCallback.clearView(layerTouchHelper.mRecyclerView, recoverAnimation.mViewHolder);
                    }
                    layerTouchHelper.mRecoverAnimations.clear();
                    layerTouchHelper.mOverdrawChild = null;
                    layerTouchHelper.mOverdrawChildPosition = -1;
                    layerTouchHelper.releaseVelocityTracker();
                    ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = layerTouchHelper.mItemTouchHelperGestureListener;
                    if (gestureListener != null) {
                        gestureListener.mShouldReactToLongPress = false;
                        layerTouchHelper.mItemTouchHelperGestureListener = null;
                    }
                    if (layerTouchHelper.mGestureDetector != null) {
                        layerTouchHelper.mGestureDetector = null;
                    }
                }
                layerTouchHelper.mRecyclerView = recyclerView;
                if (recyclerView != null) {
                    Resources resources = recyclerView.getResources();
                    layerTouchHelper.mSwipeEscapeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
                    layerTouchHelper.mMaxSwipeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
                    layerTouchHelper.mSlop = ViewConfiguration.get(layerTouchHelper.mRecyclerView.getContext()).getScaledTouchSlop();
                    layerTouchHelper.mRecyclerView.addItemDecoration(layerTouchHelper);
                    layerTouchHelper.mRecyclerView.addOnItemTouchListener(layerTouchHelper.mOnItemTouchListener);
                    layerTouchHelper.mRecyclerView.addOnChildAttachStateChangeListener(layerTouchHelper);
                    layerTouchHelper.mItemTouchHelperGestureListener = layerTouchHelper.new ItemTouchHelperGestureListener();
                    layerTouchHelper.mGestureDetector = new GestureDetectorCompat(layerTouchHelper.mRecyclerView.getContext(), layerTouchHelper.mItemTouchHelperGestureListener);
                }
            }
        }
        // Font names are file names: asset fonts first, then files in the app's downloaded-font
        // folder. A missing folder makes list() return null, which is skipped, and an asset
        // listing failure leaves whatever was gathered so far.
        List<String> fonts = new ArrayList<>();
        try {
            String[] assetFonts = getAssets().list("fonts");
            for (int i = 0; i < assetFonts.length; i++) {
                fonts.add(assetFonts[i]);
            }
            String path = "/data/data/text.photo.art.cover.maker/file/edited/font/";
            File folder = new File(path);
            String[] localFonts = folder.list();
            if (localFonts != null){
                for (int i = 0; i < localFonts.length; i++) {
                    fonts.add(localFonts[i]);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontNames = fonts;
        fontAdapter = new FontAdapter(fontNames);
        fontAdapter.listener = i -> {
            if (selectedTextView != null) {

                Typeface typeFont = null;
                try {
                    // Opening and closing the asset is a cheap test of whether the font is
                    // bundled. An IOException falls back to the downloaded-font file, and if
                    // neither exists a null typeface is applied.
                    getAssets().open("fonts/" + fontNames.get(i)).close();
                    typeFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(i));
                } catch (IOException e) {
                    String path = "/data/data/text.photo.art.cover.maker/file/edited/font/" + fontNames.get(i);
                    File fileFont = new File(path);
                    if (fileFont.exists()) {
                        typeFont = Typeface.createFromFile(fileFont);
                    }
                }
                selectedTextView.getAutoResizeTextView().setFont(typeFont);
                selectedTextView.setFontName(fontNames.get(i));
                selectedTextView.invalidate();
                // Storing the previous index before moving the selection lets both rows be
                // redrawn, clearing the old highlight and drawing the new one.
                FontAdapter adapter = fontAdapter;
                adapter.previousIndex = adapter.selectedIndex;
                adapter.selectedIndex = i;
                adapter.notifyItemChanged(i);
                adapter.notifyItemChanged(adapter.previousIndex);
            }
        };
        fontLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        fontAdapter.layoutManager = fontLayoutManager;
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setAdapter(fontAdapter);
        //color
        String[] colors = getResources().getStringArray(R.array.color);
        // Index 0 is "none" and the rest come from the color array. The same list backs the text,
        // shadow, border and background-color adapters, so index i is the same color in each.
        colorNames = new ArrayList<>();
        colorNames.add("none");
        for (int i = 0; i < colors.length; i++) {
            colorNames.add(colors[i]);
        }
        colorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        colorAdapter = new ColorAdapter(colorNames);
        // "none" stores color 0 along with the string "none" so the text can save and restore it.
        // Any other entry must be a color string that Color.parseColor accepts, or it throws.
        colorAdapter.listener = i -> {
            colorAdapter.setSelected(i);
            if (selectedTextView != null) {
                String s = colorNames.get(i);
                if (s.equals("none")) {
                    selectedTextView.getAutoResizeTextView().setColorString("none");
                    selectedTextView.getAutoResizeTextView().setColor(0);
                } else {
                    selectedTextView.getAutoResizeTextView().setColorString(s);
                    selectedTextView.getAutoResizeTextView().setColor(Color.parseColor(s));
                }
                selectedTextView.invalidate();
            }
        };

        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        // place shadow
        shadowAdapter = new ColorAdapter(colorNames);
        shadowAdapter.listener = i -> {
            if (selectedTextView != null) {
                String colorName = colorNames.get(i);
                if (colorName.equals("none")) {
                    selectedTextView.getAutoResizeTextView().setColorShadow(0);
                } else {
                    int colorPick = Color.parseColor(colorNames.get(i));
                    selectedTextView.getAutoResizeTextView().setColorShadow(colorPick);
                }
                selectedTextView.invalidate();
                shadowAdapter.setSelected(i);
                // After the shadow color changes, the bars are refreshed to show the selected
                // text's current shadow values.
                updateSeekBars();

            }
        };
        shadowLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        shadowRecycler.setLayoutManager(shadowLayoutManager);
        shadowRecycler.setAdapter(shadowAdapter);
        //place border
        borderAdapter = new ColorAdapter(colorNames);
        borderAdapter.listener = i -> {
            if (selectedTextView != null) {
                String colorName = colorNames.get(i);
                if (colorName.equals("none")) {
                    selectedTextView.getAutoResizeTextView().setBordorColor(0);
                } else {
                    int colorPick = Color.parseColor(colorNames.get(i));
                    selectedTextView.getAutoResizeTextView().setBordorColor(colorPick);
                }
                selectedTextView.invalidate();
                borderAdapter.setSelected(i);
            }
        };
        borderLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        borderRecycler.setLayoutManager(borderLayoutManager);
        borderRecycler.setAdapter(borderAdapter);
        // place background color
        backgroundColorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        backgroundColorAdapter = new ColorAdapter(colorNames);
        // The chosen color fills a bitmap the size of the sticker view; "none" fills with 0, which
        // is fully transparent. The swatch is marked selected even when no text is selected.
        backgroundColorAdapter.listener = i -> {
            if (selectedTextView != null) {
                Bitmap bitmap = Bitmap.createBitmap(selectedTextView.getWidth(), selectedTextView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(colorNames.get(i).equals("none") ? 0 : Color.parseColor(colorNames.get(i)));
                setTextBackground(bitmap);
            }
            backgroundColorAdapter.setSelected(i);
        };
        backgroundColorRecycler.setLayoutManager(backgroundColorLayoutManager);
        backgroundColorRecycler.setAdapter(backgroundColorAdapter);
        //Background Image
        List<String> backgrounds = new ArrayList<>();
        // Entries keep their folder prefix so the adapter and the decoder can open them straight
        // from assets. "none" is then put at index 0, shifting every image up by one.
        try {
            String[] background = getAssets().list(AppExecutors.BACKGROUND_DIR);
            for (int i = 0; i < background.length; i++) {
                backgrounds.add(AppExecutors.BACKGROUND_DIR + File.separator + background[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        backgroundNames = backgrounds;
        backgroundNames.add(0, "none");
        backgroundImageAdapter = new BackgroundImageAdapter(backgroundNames);
        // Decoding runs on a new thread. setTextBackground switches back to the UI thread for the
        // redraw. Index 0 gives a blank bitmap the size of the text view, and a failed decode
        // passes null.
        backgroundImageAdapter.listener = i -> {
            Runnable r = () -> {
                Bitmap bitmap;
                if (i == 0) {
                    bitmap = Bitmap.createBitmap(selectedTextView.getAutoResizeTextView().getWidth(), selectedTextView.getAutoResizeTextView().getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    try {
                        bitmap = BitmapFactory.decodeStream(getAssets().open(backgroundNames.get(i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                setTextBackground(bitmap);
            };
            new Thread(r).start();
            // The highlight moves at once on the main thread while the decode is still running.
            backgroundImageAdapter.previousIndex = backgroundImageAdapter.selectedIndex;
            backgroundImageAdapter.selectedIndex = i;
            backgroundImageAdapter.notifyItemChanged(backgroundImageAdapter.selectedIndex);
            backgroundImageAdapter.notifyItemChanged(backgroundImageAdapter.previousIndex);
        };
        backgroundImageRecycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false));
        backgroundImageRecycler.setAdapter(backgroundImageAdapter);
        //Effect
        List<String> effects = new ArrayList<>();
        // Effect names are bare file names in the effect asset folder, with "none" put at index 0.
        try {
            String[] effectAssets = getAssets().list("effect");
            for (String effectAsset : effectAssets) {
                effects.add(effectAsset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectNames = effects;
        effectNames.add(0, "none");
        effectAdapter = new EffectAdapter(effectNames);
        effectAdapter.listener = i -> {
            effectAdapter.previousIndex = effectAdapter.selectedIndex;
            effectAdapter.selectedIndex = i;
            effectAdapter.notifyItemChanged(effectAdapter.selectedIndex);
            effectAdapter.notifyItemChanged(effectAdapter.previousIndex);
            // The chosen effect is scaled with a center-crop matrix so it covers the whole base,
            // keeping its aspect ratio and cropping the overflow. Index 0 swaps in a blank bitmap,
            // which makes the effect invisible.
            if (i != 0) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("effect/" + effectNames.get(i)));
                    effectBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                    Canvas canvas = new Canvas(effectBitmap);
                    canvas.setMatrix(EditUtils.centerCropMatrix(new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), bitmap));
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    editCanvas.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                effectBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                editCanvas.invalidate();
            }
        };
        effectRecycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setAdapter(effectAdapter);
        hideTextFooter();
        aboveLayout.setOnClickListener(v -> {
            // layerViews order is stacking order with the last entry on top, so "above" swaps with
            // the next index. The top layer stays where it is, and with no selection (-1, as after
            // a canvas touch) nothing moves.
            if (selectedIndex >= 0 && selectedIndex < layerViews.size() - 1) {
                swapViews(selectedIndex, selectedIndex + 1);
                layerAdapter.notifyItemMoved(selectedIndex, selectedIndex + 1);
                selectedIndex++;
            }
        });
        // Below swaps with the previous index; the bottom layer (0) and no selection (-1) leave
        // the order as is.
        belowLayout.setOnClickListener(v -> {
            if (selectedIndex > 0) {
                swapViews(selectedIndex, selectedIndex - 1);
                layerAdapter.notifyItemMoved(selectedIndex, selectedIndex - 1);
                selectedIndex--;
            }
        });

        // Locking hides the matching footer and unlocking shows it. updateLockButton then sets the
        // icon and label, and sets the footer again from the new state.
        lockLayout.setOnClickListener(v -> {
            if (selectedTextView != null) {
                if (selectedTextView.isLock()) {
                    selectedTextView.setLock(false);
                    showTextFooter();
                } else {
                    selectedTextView.setLock(true);
                    hideTextFooter();
                }
                selectedTextView.invalidate();
            } else if (selectedImageView != null) {
                if (selectedImageView.getLock()) {
                    selectedImageView.setLock(false);
                    showImageFooter();
                } else {
                    selectedImageView.setLock(true);
                    hideImageFooter();
                }
                selectedImageView.invalidate();
            }
            layerAdapter.setSelected(selectedIndex);
            updateLockButton();
        });
        // The icon and label show the next action: after locking, "Unlock All". With no layers the
        // loop never runs, so only allLocked flips and the label stays as it was.
        lockAllLayout.setOnClickListener(v -> {
            allLocked = !allLocked;
            for (int i = 0; i < layerViews.size(); i++) {
                View view1 = layerViews.get(i);
                if (view1 instanceof TextStickerView) {
                    ((TextStickerView) view1).setLock(allLocked);
                } else if (view1 instanceof ImageStickerView) {
                    ((ImageStickerView) view1).setLock(allLocked);
                }
                view1.invalidate();
                layerAdapter.notifyDataSetChanged();
                if (allLocked) {
                    lockAllImageView.setImageResource(R.drawable.ic_unlock_all);
                    lockAllTextView.setText("Unlock All");
                } else {
                    lockAllImageView.setImageResource(R.drawable.ic_lock_all);
                    lockAllTextView.setText("Lock All");
                }
            }
        });
        // Only runs when the container has children. It clears the effect, restores the base from
        // originalBitmap, empties the container and rebuilds every layer from the baseline
        // template lists, images first and then texts as in initEditor, and finally rebuilds the
        // layer panel.
        resetAllLayout.setOnClickListener(v -> {
            if (containerTextImage.getChildCount() > 0) {
                effectBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                editCanvas.invalidate();
                effectAdapter.previousIndex = effectAdapter.selectedIndex;
                effectAdapter.selectedIndex = 0;
                effectAdapter.notifyItemChanged(effectAdapter.selectedIndex);
                effectAdapter.notifyItemChanged(effectAdapter.previousIndex);
                containerTextImage.removeAllViews();
                sourceBitmap = Bitmap.createBitmap(originalBitmap);
                editCanvas.setBitmap(sourceBitmap);
                editCanvas.invalidate();
                containerTextImage.removeAllViews();
                // Custom and color sources, and templates without texts or images, have no list yet.
                if (textTemplates == null) {
                    textTemplates = new ArrayList<>();
                }
                textTemplates.clear();
                for (int i = 0; i < originalTextTemplates.size(); i++) {
                    textTemplates.add(originalTextTemplates.get(i));
                }
                if (stickerTemplates == null) {
                    stickerTemplates = new ArrayList<>();
                }
                stickerTemplates.clear();
                for (int i = 0; i < originalStickerTemplates.size(); i++) {
                    stickerTemplates.add(originalStickerTemplates.get(i));
                }
                // Saved edits restore images from their saved matrix and bitmap; template images
                // are placed again relative to the canvas matrix. Null entries are skipped.
                for (int i = 0; i < stickerTemplates.size(); i++) {
                    if (stickerTemplates.get(i) != null) {
                        if (sourceType.equals("json_save")) {
                            restoreSticker(stickerTemplates.get(i), EditUtils.parseMatrix(stickerTemplates.get(i).matrix),
                                    stickerTemplates.get(i).bitmap);
                        } else {
                            addStickerFromTemplate(stickerTemplates.get(i), editCanvas.getCanvasMatrix());
                        }
                    }
                }
                for (int i = 0; i < textTemplates.size(); i++) {
                    if (sourceType.equals("json_save")) {
                        addTextFromTemplate(textTemplates.get(i), EditUtils.parseMatrix(textTemplates.get(i).matrix), i, false);
                    } else {
                        // A template text carrying matrixRoot is placed with that matrix instead
                        // of the canvas matrix.
                        if (textTemplates.get(i).matrixRoot == null) {
                            addTextLayer(textTemplates.get(i), editCanvas.getCanvasMatrix(), i, false);
                        } else {
                            addTextLayer(textTemplates.get(i), EditUtils.parseMatrix(textTemplates.get(i).matrixRoot), i, false);
                        }
                    }
                }
                // layerItems is cleared, then replaced by a new list, so the adapter must be given
                // the new list before it is notified.
                layerItems.clear();
                layerItems = collectViews(containerTextImage);
                layerAdapter.items = layerItems;
                layerAdapter.notifyDataSetChanged();
            }
        });

        // Text reset builds a new AutoResizeTextView from the text's default template and puts it
        // in place of the old one. Image reset restores the sticker and places it again by its
        // template rect.
        resetLayout.setOnClickListener(v -> {
            if (selectedTextView != null) {
                TextTemplate textTemplate = selectedTextView.getAutoResizeTextView().getDefaultTextTemplate();
                containerTextImage.removeView(selectedTextView.getAutoResizeTextView());
                AutoResizeTextView textView = createTextView(textTemplate);
                containerTextImage.addView(textView);
                // The new view is added to the container before the sticker takes it over, so it
                // first counts among extraViews.
                selectedTextView.setAutoResizeTextView(textView);
                if (sourceType.equals("json_save")){
                    TemplateRect rect = textView.getDefaultTextTemplate().rect;
                    selectedTextView.setupRect(rect, editCanvas.getCanvasMatrix());
                }
                selectedTextView.refreshLayout();
                // The returned list is dropped; the call is made only to refresh layerViews and
                // extraViews, while the panel rows stay as they were.
                collectViews(containerTextImage);
            } else if (selectedImageView != null) {
                selectedImageView.reset();
                selectedImageView.setupRect(selectedImageView.getImageTemplate().rect, editCanvas.getCanvasMatrix());
            }
        });

        // Request codes 111 and 222 send the picked color to the text's shadow and fill,
        // respectively.
        pickerShadowButton.setOnClickListener(v -> showColorPicker(111));
        pickerButton.setOnClickListener(v -> showColorPicker(222));
        upImageButton.setClickListener(new UpImageTouchListener(this));
        downImageButton.setClickListener(new DownImageTouchListener(this));
        rightImageButton.setClickListener(new RightImageTouchListener(this));
        leftImageButton.setClickListener(new LeftImageTouchListener(this));

        // Builds a template from the selected text's current look and position and adds it as a
        // new layer 30 dp lower. The offset is in canvas units; for example, 90 px at density 3
        // with a canvas scale of 0.5 becomes 180.
        copyLayoutButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                String id = System.currentTimeMillis() + "";
                String text = selectedTextView.getText();
                Float size = selectedTextView.getAutoResizeTextView().getSize();
                String color = selectedTextView.getAutoResizeTextView().getColorPaint();
                String font = selectedTextView.getFontName();
                String style = selectedTextView.getAutoResizeTextView().getStyleString();
                // Spacing and line are scaled back up by 1100 and 4 because createTextView divides
                // template values by those factors. For example, spacing 0.05 is written as 55.0
                // and read back as 0.05. A reopened edit reads the view's own values, as saved.
                boolean saved = sourceType.contains("json_save");
                float space = selectedTextView.getAutoResizeTextView().getSpace() * (saved ? 1 : spaceScale);
                float line = selectedTextView.getAutoResizeTextView().getLine() * (saved ? 1 : lineScale);
                String align = selectedTextView.getAutoResizeTextView().getAlignPain();
                // The rect below is taken from the source text's default template, so the copy
                // shares that same rect object.
                TextTemplate textTemplate = new TextTemplate(id, text, size, color, font, null, style, space + "", line + "", align);
                Matrix m_copy = new Matrix();
                m_copy.set(selectedTextView.getCanvasMatrix());
                m_copy.postTranslate(0, EditUtils.dpToPx(this, 30) / EditUtils.getScale(editCanvas.getCanvasMatrix()));
                textTemplate.matrix = EditUtils.matrixToString(m_copy);
                textTemplate.setOpacity(selectedTextView.getOpacity() + "");
                textTemplate.setBlurShadow(selectedTextView.getAutoResizeTextView().getBlurShadowValues());
                textTemplate.setOpacityShadow((int) selectedTextView.getAutoResizeTextView().getOpacityShadow());
                textTemplate.setColorShadow(selectedTextView.getAutoResizeTextView().getColorShadow());
                textTemplate.setAlphaBackground(selectedTextView.getAutoResizeTextView().getAlphaBackground());
                textTemplate.opacityStroke = selectedTextView.getAutoResizeTextView().getOpacityStoke();
                textTemplate.sizeStroke = (int) selectedTextView.getAutoResizeTextView().getSizeStroke();
                textTemplate.colorStroke = selectedTextView.getAutoResizeTextView().getColorStroke();
                textTemplate.rect = selectedTextView.getAutoResizeTextView().getDefaultTextTemplate().rect;
                if (selectedTextView.getAutoResizeTextView().getBackgroundBitmap() != null){
                    textTemplate.setBackgroundBitmap(Bitmap.createBitmap(selectedTextView.getAutoResizeTextView().getBackgroundBitmap()));
                }
                // The copy is inserted before the last template; the index handed to
                // addTextFromTemplate is then the list's last index.
                textTemplates.add(textTemplates.size() - 1 , textTemplate);
                addTextFromTemplate(textTemplate, EditUtils.parseMatrix(textTemplate.matrix), textTemplates.size() -1 , false);
                refreshLayers(true);
            }
        });
        // Sets 125 so the picture chosen in the dialog replaces the selected image sticker's
        // bitmap.
        replaceLayoutButton.setOnClickListener(v -> {
            pendingRequest = 125;
            showImageSourceDialog();
        });
        // Steps the font selection one row up, scrolls the list to it and applies it. At row 0 the
        // current font is applied again.
        moveUpFontButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                String name;
                if (fontAdapter.selectedIndex > 0) {
                    fontAdapter.previousIndex = fontAdapter.selectedIndex;
                    fontAdapter.selectedIndex--;
                    name = fontAdapter.items.get(fontAdapter.selectedIndex);
                    LinearLayoutManager manager = fontAdapter.layoutManager;
                    int h = (int) EditUtils.dpToPx(fontAdapter.context, 10);
                    manager.scrollToPositionWithOffset(fontAdapter.selectedIndex, h);
                    fontAdapter.notifyItemChanged(fontAdapter.selectedIndex);
                    fontAdapter.notifyItemChanged(fontAdapter.previousIndex);

                } else {
                    name = fontAdapter.items.get(fontAdapter.selectedIndex);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadTypeface(name));
                selectedTextView.invalidate();
                selectedTextView.setFontName(name);
            }
        });
        moveDownFontButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                String name;
                // Steps one row down; on the last row the current font is applied again.
                if (fontAdapter.selectedIndex < fontAdapter.items.size() - 1) {
                    fontAdapter.previousIndex = fontAdapter.selectedIndex;
                    fontAdapter.selectedIndex++;
                    name = fontAdapter.items.get(fontAdapter.selectedIndex);
                    LinearLayoutManager layoutManager = fontAdapter.layoutManager;
                    int offset = (int) EditUtils.dpToPx(fontAdapter.context, 10);
                    layoutManager.scrollToPositionWithOffset(fontAdapter.selectedIndex, offset);
                    fontAdapter.notifyItemChanged(fontAdapter.selectedIndex);
                    fontAdapter.notifyItemChanged(fontAdapter.previousIndex);
                } else {
                    name = fontAdapter.items.get(fontAdapter.selectedIndex);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadTypeface(name));
                selectedTextView.invalidate();
                selectedTextView.setFontName(name);
            }
        });
        // Each tab hides every panel, including the effect panel, shows its own panel, and marks
        // only its own label as selected.
        controlsButton.setOnClickListener(v -> {
            resetMenuTextColors();
            hideAllPanels();
            controlsLayout.setVisibility(View.VISIBLE);
            controlsButton.setTextColor(getResources().getColor(R.color.selected_text));
        });
        fontsButton.setOnClickListener(v -> {
            hideAllPanels();
            fontsLayout.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            fontsButton.setTextColor(getResources().getColor(R.color.selected_text));
        });
        colorButton.setOnClickListener(v -> {
            hideAllPanels();
            colorLayout.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            colorButton.setTextColor(getResources().getColor(R.color.selected_text));
        });
        opacityButton.setOnClickListener(v -> {
            hideAllPanels();
            opacityLayout.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            opacityButton.setTextColor(getResources().getColor(R.color.selected_text));
        });
        shadowButton.setOnClickListener(v -> {
            hideAllPanels();
            shadowLayout.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            shadowButton.setTextColor(getResources().getColor(R.color.selected_text));
            if (selectedTextView != null) {
                // A text with no shadow blur gets a black shadow, and the bars are set to 30 and
                // 60. setProgress calls the bars' change listeners whenever the value changes.
                if (selectedTextView.getAutoResizeTextView().getBlurShadowValues() == 0) {
                    selectedTextView.getAutoResizeTextView().setColorShadow(0xFF000000);
                    blurShadowSeekBar.setProgress(30);
                    opacityShadowSeekBar.setProgress(60);
                }
            }
        });
        borderButton.setOnClickListener(v -> {
            hideAllPanels();
            borderLayout.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            borderButton.setTextColor(getResources().getColor(R.color.selected_text));
            if (selectedTextView != null) {
                // A text with no border gets a black border color, and the bars are set to 20 and
                // 60.
                if (selectedTextView.getAutoResizeTextView().getSizeStroke() == 0) {
                    selectedTextView.getAutoResizeTextView().setBordorColor(0xFF000000);
                    sizeBorderSeekBar.setProgress(20);
                    opacityBorderSeekBar.setProgress(60);
                }
            }
        });
        backgroundTextView.setOnClickListener(v -> {
            hideAllPanels();
            backgroundPanel.setVisibility(View.VISIBLE);
            resetMenuTextColors();
            backgroundTextView.setTextColor(getResources().getColor(R.color.selected_text));
        });
        upButton.setClickListener(new UpTouchListener(this));
        downButton.setClickListener(new DownTouchListener(this));
        rightButton.setClickListener(new RightTouchListener(this));
        leftButton.setClickListener(new LeftTouchListener(this));
        // Alignment is stored as "l", "c" or "r", and updateAlignButtons reads it back from the
        // text view to highlight the matching icon.
        alignLeftButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.setAlignment("l");
                updateAlignButtons();
            }
        });
        alignCenterButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.setAlignment("c");
                updateAlignButtons();
            }
        });
        alignRightButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.setAlignment("r");
                updateAlignButtons();
            }
        });
        // This button toggles bold; updateStyleButtons gives it the bold icons.
        upperCaseButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.toggleBold();
                updateStyleButtons();
            }
        });
        italicButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.toggleItalic();
                updateStyleButtons();
            }
        });
        underlineButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.toggleUnderline();
                updateStyleButtons();
            }
        });
        // Toggles the text's case; updateStyleButtons shows this button as selected whenever the
        // text is not in normal case.
        lowerCaseButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                selectedTextView.toggleLowerCase();
                updateStyleButtons();
            }
        });

        // 999 opens the text dialog filled with the selected text and applies the entry to it.
        editButton.setOnClickListener(v -> showTextInputDialog(999));
        // Re-adds the container's children from layerViews and then extraViews, so every extra
        // view ends up after the layers.
        rebuildStickerViews();
        controlsLayout.setVisibility(View.VISIBLE);
        controlsButton.setTextColor(getResources().getColor(R.color.selected_text));
        // The loading dialog stays up 500 ms more, while the new views lay out.
        mainHandler.postDelayed(() -> hideLoading(), 500);
        SharedPreferences preferences = getSharedPreferences("mySharePereferences", MODE_PRIVATE);
        optionLayerVisible = preferences.getBoolean("option_layer", false);
        if (optionLayerVisible) {
            showOptionLayer();
        } else {
            hideOptionLayer();
        }
        footerVisible = preferences.getBoolean("footer", false);
        if (footerVisible) {
            showFooter();
        } else {
            hideFooter();
        }
        // "layer" holds a View visibility value; anything but 0 (VISIBLE) starts with the panel
        // hidden.
        int layer = preferences.getInt("layer", 0);
        if (layer == 0) {
            showLayerPanel();
        } else {
            hideLayerPanel();
        }
    }


    /**
     * 124 means the next picture becomes a new image layer, and 125 means it replaces the selected
     * sticker's bitmap. Other values make picture results do nothing.
     */
    public int pendingRequest;
    /**
     * Set up in initEditor with a horizontal layout over effectNames.
     */
    public RecyclerView effectRecycler;

    /**
     * Handles OK results by request code: 232 is a gallery picture, 87 the background screen and
     * 323 the camera. A result code of 141 from a child screen closes this editor and passes 141
     * on to its own caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 232) {
                try {
                    showLoading();
                    Bitmap photo = BitmapUtils.decodeUri(this, data.getData());
                    // The decoded picture goes where pendingRequest says; the loading dialog
                    // closes 100 ms later. Any failure only prints the error and closes the
                    // loading dialog.
                    if (pendingRequest == 124) {
                        addImageLayer(photo);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        }, 100);
                    } else if (pendingRequest == 125) {
                        replaceSticker(photo);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }

            } else if (requestCode == 87) {

                // "colorBackground" rebuilds the base as one color (white when no color extra),
                // keeping the size. Any other value reads the image file the background screen
                // wrote and stretches it to the current base size, so layers keep their positions.
                String file = data.getStringExtra("file");
                if (file != null) {
                    if (file.equals("colorBackground")) {
                        sourceBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                        Canvas canvas = new Canvas(sourceBitmap);
                        canvas.drawColor(data.getIntExtra("color", Color.WHITE));
                        editCanvas.setBitmap(sourceBitmap);
                        editCanvas.invalidate();
                    } else {
                        try {
                            FileInputStream fileInputStream = openFileInput("tmp.jpg");
                            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                            sourceBitmap = Bitmap.createScaledBitmap(bitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                            editCanvas.setBitmap(sourceBitmap);
                            editCanvas.invalidate();
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (requestCode == 323 && resultCode == -1) {
                    showLoading();
                    // This path must match the file takePhoto hands to the camera: app files from
                    // API 24, external storage before.
                    String path = Build.VERSION.SDK_INT >= 24 ? "/data/data/text.photo.art.cover.maker/files/tmp.jpg"
                            : new File(Environment.getExternalStorageDirectory(), "tmp.jpg").getPath();
                    // The camera wrote the full picture to the file handed to it; it is read back
                    // from there, not from the result intent.
                    Bitmap photo = EditUtils.loadBitmap(path);
                    if (pendingRequest == 124) {
                        addImageLayer(photo);
                    } else if (pendingRequest == 125) {
                        replaceSticker(photo);
                    }
                    hideLoading();
                }
            }
        } else if (resultCode == 141) {
            // Passing 141 on lets this editor's caller react the same way.
            setResult(141, new Intent());
            finish();
        }
    }

    /**
     * Adds a picture as a new image sticker. The bitmap is first limited to 1000 px by
     * copyAndScaleBitmap, which recycles the input, so callers must not use the passed bitmap
     * afterwards. The sticker is centered on the base and sized by the rule below, stored as a
     * template, placed relative to the canvas matrix and then selected.
     */
    public void addImageLayer(Bitmap bitmap) {
        Bitmap originStickerBitmap = copyAndScaleBitmap(bitmap);
        if (stickerTemplates == null) {
            stickerTemplates = new ArrayList<>();
        }
        Bitmap bitmapLayout = sourceBitmap;
        int wSticker = originStickerBitmap.getWidth();
        int hSticker = originStickerBitmap.getHeight();
        float ratioLayout = bitmapLayout.getWidth() / (float) bitmapLayout.getHeight();
        float ratioSticker = wSticker / (float) hSticker;
        Rect rect = new Rect();
        // decide whether the sticker is fitted to half the layout width or to two thirds of its height
        boolean fitWidth = ratioLayout < 1
                ? wSticker > hSticker || !(ratioLayout > ratioSticker)
                : wSticker > hSticker && !(ratioLayout > ratioSticker);
        // A portrait base fits width unless the sticker is taller than wide and its ratio is below
        // the base's. A landscape or square base fits width only when the sticker is wider than
        // tall and its ratio is at least the base's.
        if (fitWidth) {
            // For example, a 1000 by 1500 base with an 800 by 400 sticker fits width: left 250,
            // right 750, height 400*500/800 = 250, top (1500-250)/2 = 625, bottom 875.
            rect.left = bitmapLayout.getWidth() / 4;
            rect.right = (int) (bitmapLayout.getWidth() * 3 / 4f);
            int height = originStickerBitmap.getHeight() * (rect.right - rect.left) / originStickerBitmap.getWidth();
            rect.top = (bitmapLayout.getHeight() - height) / 2;
            rect.bottom = height + rect.top;
        } else {
            // For example, a 1600 by 900 base with a 400 by 800 sticker fits height: top 150,
            // bottom 750, width 400*600/800 = 300, left (1600-300)/2 = 650, right 950.
            rect.top = bitmapLayout.getHeight() / 6;
            rect.bottom = (int) (bitmapLayout.getHeight() * 5 / 6f);
            int width = originStickerBitmap.getWidth() * (rect.bottom - rect.top) / originStickerBitmap.getHeight();
            rect.left = (bitmapLayout.getWidth() - width) / 2;
            rect.right = rect.left + width;
        }
        // The template gets an empty path and empty name; the bitmap and rect alone describe it.
        ImageTemplate imageTemplate = new ImageTemplate("",
                "", new TemplateRect(rect.left, rect.top, rect.right, rect.bottom));
        imageTemplate.bitmap = originStickerBitmap;
        stickerTemplates.add(imageTemplate);
        // The sticker is appended to the container, so refreshLayers(true) finds it as the last
        // layer and selects it.
        restoreSticker(stickerTemplates.get(stickerTemplates.size() - 1), editCanvas.getCanvasMatrix(), originStickerBitmap);
        refreshLayers(true);
    }

    /**
     * True from the moment the add-text button opens the dialog until the first tap on its text
     * box.
     */
    public boolean placeholderPending;

    /**
     * With the sticker fragment open, back only closes it. Otherwise the dialog offers Yes (save
     * the edit, then close), No (show an interstitial ad, then close) and Cancel (stay).
     */
    @Override
    public void onBackPressed() {
        if (stickerFragment != null && stickerFragment.isAdded()) {
            stickerFragment.finishEditing();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.save_current_edit);
            builder.setNeutralButton("Cancel", (dialog, which) -> {
            });
            builder.setPositiveButton("Yes", (dialog, which) -> {
                // Splits the layers by type; layerViews holds only the two sticker types, so every
                // entry that is not an image sticker is a text sticker.
                List<TextStickerView> textStickerViews = new ArrayList<>();
                List<ImageStickerView> imageStickerViews = new ArrayList<>();
                for (int i = 0; i < layerViews.size(); i++) {
                    View view = layerViews.get(i);
                    if (view instanceof ImageStickerView) {
                        imageStickerViews.add((ImageStickerView) view);
                    } else {
                        textStickerViews.add((TextStickerView) view);
                    }
                }
                SaveState saveState = new SaveState();
                saveState.id = "" + System.currentTimeMillis();
                // layoutId takes the save id so saveBitmap's preview file is named like the saved
                // edit.
                layoutId = saveState.id;
                saveState.textViews = textStickerViews;
                saveState.imageViews = imageStickerViews;
                saveState.canvasView = editCanvas;
                // The name later becomes the file name of the saved background and effect images,
                // so edits that share a template name share those files.
                saveState.name = editInfo == null ? "custom_" + System.currentTimeMillis() : editInfo.name;
                new SaveEditTask().execute(saveState);
            });
            builder.setNegativeButton("No", (dialog, which) -> AdManager.showInterstitial(this, () -> finish()));
            builder.show();
        }
    }

    /**
     * Copies the source into a new bitmap and, if it is too large, scales it so that side becomes
     * maxBitmapSize while the aspect ratio is kept. Width is checked first; for example, 3000 by
     * 2000 becomes 1000 by 666, and 800 by 2400 becomes 333 by 1000. The source is recycled before
     * returning.
     */
    public final Bitmap copyAndScaleBitmap(Bitmap source) {
        Bitmap copy = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(source, 0, 0, null);
        // Giới hạn kích thước bitmap
        if (copy.getWidth() > maxBitmapSize) {
            float ratio = (float) source.getWidth() / (float) source.getHeight();
            copy = Bitmap.createScaledBitmap(copy, maxBitmapSize, (int) (maxBitmapSize / ratio), false);
        } else if (copy.getHeight() > maxBitmapSize) {
            float ratio = (float) source.getWidth() / (float) source.getHeight();
            copy = Bitmap.createScaledBitmap(copy, (int) (maxBitmapSize * ratio), maxBitmapSize, false);
        }
        source.recycle();
        return copy;
    }

    /**
     * The largest side, in pixels, that copyAndScaleBitmap scales a picture down to.
     */
    public int maxBitmapSize = 1000;

    /**
     * Puts a new picture into the selected image sticker and its layer row. The row's thumbnail
     * becomes the whole scaled bitmap, not the 100 by 100 thumbnail that collectViews makes.
     */
    public final void replaceSticker(Bitmap bitmap) {
        bitmap = copyAndScaleBitmap(bitmap);
        if (selectedImageView != null) {
            selectedImageView.setStickerBitap(bitmap);
        }
        // The row is found from the selected sticker itself: a canvas touch sets selectedIndex to
        // -1 while the sticker stays selected.
        LayerItem layerItem = layerItems.get(layerViews.indexOf(selectedImageView));
        layerItem.thumbnail = bitmap;
        layerAdapter.setSelected(selectedIndex);
    }

    /**
     * Shows the text entry dialog. 999 edits the selected text, filled in with its current text;
     * 888 adds a new text layer. An empty entry changes nothing but still closes the dialog.
     */
    public final void showTextInputDialog(int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_add_text, null, false);
        EditText textView = view.findViewById(R.id.etText);
        TextView textTitle = view.findViewById(R.id.tvTextInput);
        Button btnDone = view.findViewById(R.id.btnDone);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        builder.setView(view);
        Dialog dialog = builder.create();
        if (requestCode == 999) {
            textView.setText(selectedTextView.getText());
            textTitle.setText(getResources().getString(R.string.edit_Surface));
            btnDone.setText(getResources().getString(R.string.edit1));
        }

        // Only the first tap after the add-text button clears the box and switches the title to
        // the enter-text prompt.
        textView.setOnClickListener(v -> {
            if (placeholderPending) {
                placeholderPending = false;
                textView.setText("");
                textTitle.setText(getResources().getString(R.string.enter_text));
            }
        });

        btnDone.setOnClickListener(v -> {
            String result = textView.getText().toString();
            if (result != null && !result.equals("")) {
                if (requestCode == 999) {
                    if (selectedTextView != null) {
                        selectedTextView.setText(result);
                    }
                    refreshLayers(false);
                } else if (requestCode == 888) {
                    // Custom and color sources start with no text list, so one is made before the
                    // first add.
                    if (textTemplates == null) {
                        textTemplates = new ArrayList<>();
                    }
                    // New texts start at 50 dp, white, in the bundled roboto font, with empty
                    // style, spacing, line and align values, and are then centered.
                    textTemplates.add(new TextTemplate(EditUtils.newId(), result, EditUtils.dpToPx(this, 50), "#ffffff", "roboto.ttf", null, "", "", "", ""));
                    TextTemplate textTemplate = textTemplates.get(textTemplates.size() - 1);
                    textTemplate.align = "c";
                    AutoResizeTextView resizeTextView = createTextView(textTemplate);
                    // The line value is set right after creation, replacing whatever
                    // createTextView derived from the empty template value.
                    resizeTextView.setLine(EditUtils.dpToPx(this, 10));
                    containerTextImage.addView(resizeTextView);
                    // The text view starts invisible in the container; ShowTextRunnable receives
                    // it and its template 200 ms later.
                    mainHandler.postDelayed(new ShowTextRunnable(this ,resizeTextView,textTemplate), 200);

                }
            }
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public final void updateSeekBars() {
        if (selectedTextView != null) {
            spaceSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getSpace(), 0, 1.5f));
            lineHeightSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getLine(), -20, 100));
            opacitySeekBar.setProgress((int) valueFromPercent((float) selectedTextView.getAutoResizeTextView().getOpacityText(), 0, 255));
            blurShadowSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getBlurShadow(), 0, 50));
            opacityShadowSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getOpacityShadow(), 0, 255));
            sizeBorderSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getSizeStroke(), 0, 50));
            opacityBorderSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getOpacityBorder(), 0, 255));
        }
    }

    /**
     * Emptying and refilling the container from the two lists makes drawing order follow
     * layerViews; any child in neither list is dropped.
     */
    public final void rebuildStickerViews() {
        containerTextImage.removeAllViews();
        for (View view : layerViews) {
            containerTextImage.addView(view);
        }
        for (View view : extraViews) {
            containerTextImage.addView(view);
        }
    }

    /**
     * Maps a 0..100 bar position into min..max; for example, 50 over 0..255 gives 127.5. The float
     * range keeps the division from truncating.
     */
    public float toPercent(int p, float min, float max) {
        return (max - min) * p / 100 + min;
    }

    /**
     * The inverse of toPercent: a value in min..max becomes a 0..100 position; for example, 127.5
     * over 0..255 gives 50.
     */
    public float valueFromPercent(float value, float min, float max) {
        return (value - min) * 100 / (max - min);
    }

    public final void swapViews(int index1, int index2) {
        // Both views are read before the list changes. [A,B,C] swapping 0 and 1 gives [B,A,C], the
        // layer list follows, and rebuilding the container makes drawing follow.
        View view1 = layerViews.get(index1);
        View view2 = layerViews.get(index2);
        // Each remove is followed by an add at the same index, so the list's size and all other
        // positions stay put; equal indices leave it unchanged.
        layerViews.remove(index2);
        layerViews.add(index2, view1);
        layerViews.remove(index1);
        layerViews.add(index1, view2);
        java.util.Collections.swap(layerItems, index1, index2);
        rebuildStickerViews();
    }

    /**
     * Entry point for a picture coming from elsewhere: 125 replaces the selected sticker's bitmap,
     * 124 adds a new image layer, and other codes do nothing.
     */
    public void applyBitmapToLayer(Bitmap data, int requestCode) {
        if (requestCode == 125) {
            replaceSticker(data);
        } else if (requestCode == 124) {
            addImageLayer(data);
        }
    }

    /**
     * Opens a color wheel dialog and sends the color picked with OK to a target chosen by
     * requestCode. 111 sets the selected text's shadow and 222 its fill, both followed by a
     * redraw; 880 fills the text background; 367 sets the border and clears the border swatch
     * highlight. Other codes do nothing, and Cancel does nothing.
     */
    public void showColorPicker(final int requestCode) {
        final ColorPickerDialogBuilder dialog = new ColorPickerDialogBuilder(this);
        // Title, initial color and the button settings are written straight into the builder's
        // fields instead of through its setter methods.
        dialog.builder.P.mTitle = "Color Picker";
        dialog.initialColor[0] = Color.WHITE;
        ColorWheelRenderer rainbow = EditUtils.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
        dialog.colorPickerView.setRenderer(rainbow);
        dialog.colorPickerView.setDensity(12);
        // The wheel's selection listener does nothing; only the OK button applies a color.
        OnColorSelectedListener flag = selected -> {

        };
        dialog.colorPickerView.addOnColorSelectedListener(flag);
        ColorPickerClickListener colorChange = (di, color, integers) -> {
            if (requestCode == 111) {
                if (selectedTextView == null) return;
                selectedTextView.getAutoResizeTextView().setColorShadow(color);
            } else if (requestCode == 222) {
                if (selectedTextView == null) return;
                selectedTextView.getAutoResizeTextView().setColor(color);
            } else {
                if (requestCode == 880) {
                    if (selectedTextView != null) {
                        ((Runnable) () -> {
                            // The runnable is run at once on the calling thread; it only wraps the
                            // fill so it reads like the other background setters.
                            Bitmap bitmap = Bitmap.createBitmap(selectedTextView.getWidth(), selectedTextView.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(color);
                            setTextBackground(bitmap);
                        }).run();
                    }
                    return;
                }
                // 367 sets the border color, then moves the size bar to the text's stroke size,
                // and setting it to -1 leaves no swatch highlighted.
                if (requestCode == 367) {
                    selectedTextView.getAutoResizeTextView().setBordorColor(color);
                    sizeBorderSeekBar.setProgress((int) valueFromPercent(selectedTextView.getAutoResizeTextView().getSizeStroke(), 0, 50));
                    selectedTextView.invalidate();
                    borderAdapter.setSelected(-1);
                }
                return;
            }
            // Reached only by 111 and 222; every other branch returns before this line.
            selectedTextView.invalidate();
        };
        androidx.appcompat.app.AlertDialog.Builder builder = dialog.builder;
        ColorPickerDialogBuilder.PositiveButtonListener positiveListener = new ColorPickerDialogBuilder.PositiveButtonListener(dialog, colorChange);
        AlertController.AlertParams params = builder.P;
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = positiveListener;
        DialogInterface.OnClickListener cancelListener = (di, which) -> {

        };
        AlertController.AlertParams cancelParams = dialog.builder.P;
        cancelParams.mNegativeButtonText = "Cancel";
        cancelParams.mNegativeButtonListener = cancelListener;
        dialog.build().show();
    }

    /**
     * Stores the bitmap on the text view. Before the view has been laid out (width 0) nothing is
     * redrawn. Otherwise updateBackground is posted to the UI thread, which lets the
     * background-image listener call this from its worker thread.
     */
    public final void setTextBackground(Bitmap bitmap) {
        selectedTextView.getAutoResizeTextView().setBackgroundBitmap(bitmap);
        // The width test and the redraw both read selectedTextView, so a text must be selected
        // when this is called.
        if (selectedTextView.getAutoResizeTextView().getWidth() == 0) return;
        runOnUiThread(() -> selectedTextView.updateBackground());
    }

    /**
     * The isShowing check makes repeated calls harmless. The window's background is cleared after
     * show(), when the dialog has a window.
     */
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingAnimation.playAnimation();
            loadingDialog.getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Only a showing dialog is cancelled, so extra calls do nothing.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Exports the flattened image off the main thread, then adds it to the media index and, after
     * an interstitial ad, opens the share screen with its path.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        /**
         * Checked only in onPostExecute; the export itself works through the enclosing activity
         * instance.
         */
        public WeakReference<EditActivity> activityReference;

        public SaveImageTask(EditActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activityReference.get();
        }

        @Override
        public String doInBackground(Void... voids) {
            // false selects the public export branch, which returns the file path or null.
            return saveBitmap(EditActivity.this, false);
        }

        @Override
        public void onPostExecute(final String path) {
            super.onPostExecute(path);
            // A null path (failed write) ends the task quietly, with no scan and no share screen.
            if (path != null && activityReference.get() != null) {
                // The constructor connects the scanner; the static scanFile call does the scan,
                // and its callback disconnects that connection.
                new MediaScannerClient(getApplicationContext(), new File(path), "image/png").onMediaScannerConnected();
                AdManager.showInterstitial(EditActivity.this, () -> startSaveActivity(EditActivity.this, path));
            }
        }
    }

    /**
     * Saves the edit so it can be reopened: a preview PNG, a JSON file describing the canvas and
     * every layer, each layer's default template and bitmaps under a per-layer id, and the base
     * and effect images. doInBackground returns "" on success and null on failure.
     */
    public class SaveEditTask extends AsyncTask<SaveState, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until onPostExecute closes it on either outcome.
            showLoading();
        }

        @Override
        public String doInBackground(SaveState... messages) {
            // Writes the preview named after layoutId, which the back dialog set just before
            // starting this task.
            saveBitmap(EditActivity.this, true);
            SaveState message = messages[0];
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("idLayout", message.id);
                jsonObject.put("name", message.name);
                // o_e_t holds the canvas effect alpha (0..255) and m_p_t the nine comma-separated
                // matrix values.
                jsonObject.put("o_e_t", message.canvasView.getAlphaPaint());
                jsonObject.put("m_p_t", message.canvasView.getMatrixString());
                JSONArray arrayText = new JSONArray();
                // Ids go up across texts and then images; for example, 2 texts and 1 image
                // starting at clock value T get T, T+1 and T+2.
                long nextId = System.currentTimeMillis();
                for (int i = 0; i < message.textViews.size(); i++) {
                    long idTemp = nextId++;

                    // Each layer of this save gets its own id, counted up from one clock reading. Its
                    // default template and any bitmap are stored under that id so restoring can find them.
                    message.textViews.get(i).getAutoResizeTextView().setIdDefault(idTemp);
                    EditUtils.saveDefaultTemplate(message.textViews.get(i).getAutoResizeTextView().textTemplate, idTemp);
                    JSONObject jsonObjectText = new JSONObject();
                    TextStickerView textView = message.textViews.get(i);
                    jsonObjectText.put("idText", textView.getAutoResizeTextView().getIdTextTempalte());
                    jsonObjectText.put("text", textView.getText());
                    jsonObjectText.put("size", textView.getAutoResizeTextView().getSize());
                    jsonObjectText.put("color", textView.getAutoResizeTextView().getColorPaint());
                    jsonObjectText.put("font", textView.getFontName());
                    jsonObjectText.put("style", textView.getAutoResizeTextView().getStyleString());
                    // Spacing is stored as a string and line as a number, both as the text view
                    // holds them after scaling.
                    jsonObjectText.put("spacing", textView.getAutoResizeTextView().getSpace() + "");
                    jsonObjectText.put("line", textView.getAutoResizeTextView().getLine());
                    jsonObjectText.put("align", textView.getAutoResizeTextView().getAlignPain());
                    jsonObjectText.put("opacityText", textView.getOpacity());
                    jsonObjectText.put("blurShadow", textView.getAutoResizeTextView().getBlurShadowValues());
                    jsonObjectText.put(AppExecutors.KEY_OPACITY_SHADOW, textView.getAutoResizeTextView().getOpacityShadow());
                    jsonObjectText.put("colorShadow", textView.getAutoResizeTextView().getColorShadow());
                    jsonObjectText.put("alphaBackground", textView.getAutoResizeTextView().getAlphaBackground());
                    jsonObjectText.put("opacityStroke", textView.getAutoResizeTextView().getOpacityStoke());
                    jsonObjectText.put("sizeStroke", textView.getAutoResizeTextView().getSizeStroke());
                    jsonObjectText.put("colorStroke", textView.getAutoResizeTextView().getColorStroke());
                    jsonObjectText.put("widthShadow", textView.getAutoResizeTextView().getWidthShadow());
                    jsonObjectText.put("lock", textView.isLock());
                    jsonObjectText.put("hide", textView.isHide());
                    // A text background is stored only when one exists, under the text's id.
                    if (textView.getAutoResizeTextView().getBackgroundBitmap() != null) {
                        EditUtils.writeBitmap(textView.getAutoResizeTextView().getBackgroundBitmap(), "/backgroundText/", idTemp + ".dat");
                    }
                    jsonObjectText.put("matrix_text", textView.getMatrixString());
                    arrayText.put(jsonObjectText);
                }
                jsonObject.put("text", arrayText);
                JSONArray arrayImage = new JSONArray();
                for (int i = 0; i < message.imageViews.size(); i++) {
                    ImageStickerView imageView = message.imageViews.get(i);
                    // Images continue the same id run, and each one's bitmap is stored under its
                    // id.
                    long idTemp = nextId++;
                    imageView.setIdTemplate(idTemp);
                    EditUtils.saveDefaultTemplate(imageView.getImageTemplate(), idTemp);
                    JSONObject jsonObjectImage = new JSONObject();
                    jsonObjectImage.put("idImage", imageView.getIdTemplate());
                    jsonObjectImage.put("path", imageView.getPathBitmap());
                    jsonObjectImage.put("matrix_image", imageView.getMatrixString());
                    jsonObjectImage.put("lock", imageView.getLock());
                    jsonObjectImage.put("hide", imageView.isHide());
                    EditUtils.writeBitmap(imageView.originalBitmap, "/sticker/", idTemp + ".dat");
                    arrayImage.put(jsonObjectImage);
                }
                jsonObject.put("image", arrayImage);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error leaves jsonObject null, so the write below throws, is caught, and
                // the task reports failure.
                jsonObject = null;
            }
            try {
                File file = new File("/data/data/text.photo.art.cover.maker/file/edited/edit/");
                if (!file.exists()) file.mkdirs();
                // Each save gets a new timestamped file; earlier saves are kept.
                File newFile = new File("/data/data/text.photo.art.cover.maker/file/edited/edit/", "edit_" + System.currentTimeMillis() + ".txt");
                FileOutputStream outputStream = new FileOutputStream(newFile);
                outputStream.write(jsonObject.toString().getBytes());
                outputStream.flush();
                outputStream.close();
                File dirBackground = new File("/data/data/text.photo.art.cover.maker/file/edited/background/");
                if (!dirBackground.exists()) dirBackground.mkdirs();
                File dirEffect = new File("/data/data/text.photo.art.cover.maker/file/edited/effect/");
                if (!dirEffect.exists()) dirEffect.mkdirs();
                // The base and effect images are named by the edit's name, so a later save under
                // the same name replaces them.
                File newBackgroundImage = new File("/data/data/text.photo.art.cover.maker/file/edited/background/" + message.name);
                FileOutputStream backgroundOut = new FileOutputStream(newBackgroundImage);
                message.canvasView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, backgroundOut);
                File newEffectImage = new File("/data/data/text.photo.art.cover.maker/file/edited/effect/" + message.name);
                FileOutputStream effectOut = new FileOutputStream(newEffectImage);
                // With no effect chosen there is no effect bitmap; the empty file reads back as none.
                if (message.canvasView.getEffectBitap() != null)
                    message.canvasView.getEffectBitap().compress(Bitmap.CompressFormat.PNG, 100, effectOut);
                backgroundOut.close();
                effectOut.close();
            } catch (Exception e) {
                // A failed save is reported and the editor stays open, so the edit is not lost.
                e.printStackTrace();
                return null;
            }

            return "";
        }
        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // Failure closes the loading dialog and shows an error toast but leaves the editor
            // open.
            if (path == null) {
                hideLoading();
                Toast.makeText(EditActivity.this, R.string.lable_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // A reopened edit returns RESULT_OK to its caller before the editor closes.
            if (sourceType.equals("json_save")){
                setResult(Activity.RESULT_OK, new Intent());
            }
            // The loading dialog closes and the editor finishes only when the interstitial's
            // callback runs.
            AdManager.showInterstitial(EditActivity.this, () -> {
                hideLoading();
                finish();
            });
        }
    }

    /**
     * The image templates placed when the editor opened, kept so Reset All can copy them back into
     * stickerTemplates.
     */
    public List<ImageTemplate> originalStickerTemplates;
    /**
     * The text templates placed when the editor opened, kept for Reset All in the same way.
     */
    public List<TextTemplate> originalTextTemplates;
    public String backgroundPath;

    /**
     * Reopens a saved edit: the saved object is read and its bitmaps and templates put in place
     * off the main thread, then onPostExecute builds the editor from them.
     */
    public class LoadEditTask extends AsyncTask<String, Object, EditData> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public EditData doInBackground(String... strings) {
            // The file must hold a serialized EditData; a failed read or a wrong type ends the
            // task with an exception.
            EditData editData = (EditData) EditUtils.readObject(strings[0]);
            sourceBitmap = editData.background;
            effectBitmap = editData.effect;
            // editInfo is filled from the saved data, so code written for templates (the name, the
            // lists) works for reopened edits too.
            editInfo = toEditorState(editData);
            return editData;
        }

        /**
         * initEditor runs before the alpha is applied because it creates editCanvas. The saved
         * value is then shown on the bar; for example, "127" gives alpha 127 and a bar position of
         * 49.
         */
        @Override
        public void onPostExecute(EditData o) {
            super.onPostExecute(o);
            editData = o;
            initEditor();
            // effectOpacity is the saved canvas alpha (0..255) as a string; the bar shows it on 0..100.
            editCanvas.setAlphaPaint(Integer.parseInt(o.effectOpacity));
            effectOpacitySeekBar.setProgress((int) valueFromPercent(editCanvas.getAlphaPaint(), 0, 255));
        }
    }

    /**
     * Copies only the name and the two template lists; the list objects are shared with editData,
     * not copied.
     */
    public final EditorState toEditorState(EditData editData) {
        EditorState editorState = new EditorState();
        editorState.name = editData.name;
        editorState.imageTemplates = editData.imageTemplates;
        editorState.textTemplates = editData.textTemplates;
        return editorState;
    }

    /**
     * Built when the activity object is constructed, so it exists before onCreate passes it to the
     * banner.
     */
    public AdListenerCallback adListener = new BannerCallback();

    /**
     * The banner's listener. When a load fails, AdManager collapses the ad slot through activity.
     */
    public class BannerCallback implements AdListenerCallback {
        public EditActivity activity = EditActivity.this;

        /**
         * Gives the ad image view the banner height computed in onCreate and asks for a new
         * layout.
         */
        public void onAdDone() {
            ViewGroup.LayoutParams layoutParams = findViewById(R.id.imvAds).getLayoutParams();
            layoutParams.height = adHeight;
            findViewById(R.id.imvAds).requestLayout();
        }
    }


    /**
     * Label of the single-layer lock button; updateLockButton switches it between "Lock" and
     * "Unlock".
     */
    public TextView lockTextView;

    /**
     * Adds one exported file to the media index. Creating it opens a scanner connection right
     * away; the scan's callback closes that connection.
     */
    public final class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String path;
        public String mimeType;
        public MediaScannerConnection connection;

        /**
         * path and mimeType are set before connect() because the connection's callbacks read them.
         */
        public MediaScannerClient(Context context, File f, String mimeType) {
            this.path = f.getAbsolutePath();
            this.mimeType = mimeType;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // scanFile is the static form, so the scan does not need the connection to be up yet.
            MediaScannerConnection.scanFile(EditActivity.this, new String[]{path}, new String[]{mimeType},
                    (scannedPath, uri) -> connection.disconnect());
        }

        /**
         * Closes the connection; it is called only if this client is handed a scan result
         * directly.
         */
        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * The drawing surface. It draws the base bitmap m, then the effect at alpha p, both through
     * matrix n, which maps base-bitmap coordinates to the view. Touches clear the layer selection
     * and are reported as handled only when they land on the bitmap.
     */
    public class EditCanvasView extends BaseCanvasView {

        /**
         * The default effect alpha: toPercent(50, 0, 255) is 127.5, cut to 127 by the int cast.
         */
        public int p = (int) EditActivity.this.toPercent(50, 0, 255);
        /**
         * Set by createMatrix and then replaced by setMatrixSetup. It has no initializer, so a
         * value stored while the base constructor runs is not reset afterwards.
         */
        public Matrix n;

        public EditCanvasView(Context context, Bitmap bitmapSource) {
            super(context, bitmapSource);
            // m and o are set after super(), so the base constructor must not draw.
            m = bitmapSource;
            o = new Paint();
        }

        public Paint getPaintAlpha() {
            return o;
        }

        public int getAlphaPaint() {
            return p;
        }

        public void setAlphaPaint(int i) {
            p = i;
            invalidate();
        }

        @Override
        public float getMinScale() {
            return .2f;
        }

        @Override
        public Matrix createMatrix() {
            n = new Matrix();
            return n;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Replacing the canvas matrix with n lets the base and effect be drawn at the origin
            // in bitmap coordinates.
            canvas.setMatrix(n);
            canvas.drawBitmap(m, 0, 0, null);
            // The shared paint gets the current alpha each frame, and saveBitmap reuses that same
            // paint.
            if (effectBitmap != null) {
                o.setAlpha(p);
                canvas.drawBitmap(effectBitmap, 0, 0, o);
            }
        }

        /**
         * Background path, stored and returned only.
         */
        public String l = "";
        public Bitmap m;
        public Paint o;

        public String getPathBackground() {
            return l;
        }

        public void setPathBackground(String path) {
            l = path;
        }

        /**
         * Returns the live matrix, not a copy, so stickers placed with it see later changes to it.
         */
        public Matrix getCanvasMatrix() {
            return n;
        }

        public Bitmap getBitmap() {
            return m;
        }

        /**
         * Only swaps the reference; callers call invalidate to redraw.
         */
        public void setBitmap(Bitmap bitmap) {
            m = bitmap;
        }

        public void setMatrixSetup(Matrix matrix) {
            n = matrix;
        }

        public int getIndexEffect() {
            return 1;
        }

        public void setIndexEffect(int i) {
        }

        public Bitmap getEffectBitap() {
            return effectBitmap;
        }

        /**
         * Lists the nine matrix values row by row, separated by commas; for example, identity
         * gives "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0".
         */
        public String getMatrixString() {
            float[] values = new float[9];
            n.getValues(values);
            String matrix = "";
            for (int i = 0; i < 9; i++) {
                matrix += values[i];
                if (i != 8) {
                    matrix += ",";
                }
            }
            return matrix;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Any touch on the canvas clears the panel selection and redraws, while the selected
            // sticker fields keep their values.
            selectedIndex = -1;
            layerAdapter.setSelected(selectedIndex);
            invalidate();
            float[] pts = new float[2];
            pts[0] = event.getX();
            pts[1] = event.getY();
            // The touch point is mapped back through the inverse matrix into bitmap pixels; for
            // example, with scale 0.5 and translation (100, 200), a touch at (300, 400) maps to
            // (400, 400).
            Matrix reverse = new Matrix();
            n.invert(reverse);
            reverse.mapPoints(pts);
            // Points on the bitmap, edges included, return true; anything outside returns false.
            if (pts[0] < 0 || pts[0] > m.getWidth() || pts[1] < 0 || pts[1] > m.getHeight()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Builds an invisible AutoResizeTextView from a template. Every string field it reads (font,
     * style, spacing, line, align, rotate, color) must be non-null, since each is tested with
     * isEmpty or equals. Size is in pixels, rotation is negated, and spacing and line are scaled
     * as described below.
     */
    public final AutoResizeTextView createTextView(TextTemplate textTemplate) {
        String text = textTemplate.text;
        float size = textTemplate.size;
        String color = textTemplate.color;
        String font = textTemplate.font;
        String style = textTemplate.style;
        String space = textTemplate.spacing;
        String line = textTemplate.line;
        String align = textTemplate.align;
        String rotate = textTemplate.rotate;
        int opacityStroke = textTemplate.opacityStroke;
        int  sizeStroke = textTemplate.sizeStroke;
        int colorStroke = textTemplate.colorStroke;
        // Only downloaded fonts are loaded here; a bundled asset font name leaves the typeface
        // null.
        File fileFont = new File("/data/data/text.photo.art.cover.maker/file/edited/font/" + font);
        Typeface typeFont = null;
        if (!font.isEmpty() && fileFont.exists()) {
            typeFont = Typeface.createFromFile(new File("/data/data/text.photo.art.cover.maker/file/edited", "/font/" + font));
        }
        AutoResizeTextView result = new AutoResizeTextView(this, typeFont);
        result.setDefaultTextTemplate(textTemplate);
        result.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        result.setOpacityBorder(opacityStroke);
        result.setSizeStroke(sizeStroke);
        result.setColorStroke(colorStroke);
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 1.0F);
        // A non-empty rotation must parse as a float.
        if (!rotate.isEmpty()) {
            result.setRotate(-Float.parseFloat(rotate));
        }
        // Style letters: "u" underline, "b" or "B" bold, "i" italic; any mix may appear.
        if (!style.isEmpty()) {
            if (style.contains("u")) {
                result.applyUnderline();
            }
            if (style.contains("b") || style.contains("B")) {
                result.setBold(true);
            }
            if (style.contains("i")) {
                result.setItatic(true);
            }
        }

        if (!space.isEmpty()) {
            float spacing = Float.parseFloat(space);
            // A saved edit already holds the view's own value, so a value no larger than 1.5 is
            // used as is. Anything else is divided by spaceScale; for example, 55 becomes 0.05.
            if (sourceType.contains("json_save") && spacing <= 1.5f){
                result.setSpacing(spacing);
            } else {
                result.setSpacing(spacing / spaceScale);
            }
        }
        // The same rule for line height with a limit of 100: a saved 10 is kept, while a template
        // 40 becomes 10.
        if (!line.isEmpty()) {
            float lineHeight = Float.parseFloat(line);
            if (sourceType.contains("json_save") && lineHeight <= 100){
                result.setLine(lineHeight);
            } else {
                result.setLine(lineHeight / lineScale);
            }
        }
        result.setText(text);
        // The first letter found wins, tested in the order l, c, r in either case; an empty value
        // aligns left through the view's gravity.
        if (!align.isEmpty()) {
            if (align.contains("l") || align.contains("L")) {
                result.setAlign("l");
            } else if (align.contains("c") || align.contains("C")) {
                result.setAlign("c");
            } else if (align.contains("r") || align.contains("R")) {
                result.setAlign("r");
            }
        } else {
            result.setGravity(Gravity.LEFT);
        }
        // "none" means color 0 and keeps the string so it can be saved again; other values must
        // parse as colors.
        if (color.equals("none")) {
            result.setColor(0);
            result.setColorString("none");
        } else {
            result.setColor(Color.parseColor(color));
            result.setColorString(color);
        }
        // The view is returned invisible and must be shown later by whoever adds it.
        result.setVisibility(View.INVISIBLE);
        return result;
    }

    /**
     * Rebuilds layerViews and extraViews from the group's children in order and returns one panel
     * row per sticker. Texts get their text as the label; images get a 100 by 100 thumbnail. Every
     * other child goes to extraViews and gets no row.
     */
    public final List<LayerItem> collectViews(ViewGroup group) {
        List<LayerItem> items = new ArrayList<>();
        layerViews.clear();
        extraViews.clear();
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            LayerItem item = new LayerItem();
            List<View> target;
            if (childAt instanceof TextStickerView) {
                item.text = ((TextStickerView) childAt).getText();
                item.view = childAt;
                items.add(item);
                target = layerViews;
            } else if (!(childAt instanceof ImageStickerView)) {
                // Children of neither sticker type, such as a text view not yet wrapped in a
                // sticker, get no row.
                target = extraViews;
            } else {
                Bitmap stickerBitmap = ((ImageStickerView) childAt).getStickerBitmap();
                // The thumbnail is made from a copy, and option 2 (recycle input) frees that copy
                // afterwards, so the sticker's own bitmap is untouched.
                item.thumbnail = ThumbnailUtils.extractThumbnail(stickerBitmap.copy(stickerBitmap.getConfig(), true), 100, 100, 2);
                items.add(item);
                item.view = childAt;
                target = layerViews;
            }
            target.add(childAt);
        }
        return items;
    }

    /**
     * Rebuilds the layer rows from the container and, when asked, selects the last layer (the top
     * one) and scrolls the panel to it; that path needs at least one layer.
     */
    public final void refreshLayers(boolean selectLast) {
        layerItems.clear();
        layerItems = collectViews(containerTextImage);
        LayerAdapter adapter = layerAdapter;
        adapter.items = layerItems;
        adapter.notifyDataSetChanged();
        if (selectLast) {
            int last = layerItems.size() - 1;
            toggleSelection(layerItems.get(last).view);
            layerAdapter.setSelected(last);
            layerAdapter.layoutManager.scrollToPositionWithOffset(last, 0);
        }
    }

    /**
     * Hides every text tool panel and the effect panel; menu label colors are left to the caller.
     */
    public void hideAllPanels() {
        controlsLayout.setVisibility(View.INVISIBLE);
        fontsLayout.setVisibility(View.INVISIBLE);
        colorLayout.setVisibility(View.INVISIBLE);
        opacityLayout.setVisibility(View.INVISIBLE);
        shadowLayout.setVisibility(View.INVISIBLE);
        borderLayout.setVisibility(View.INVISIBLE);
        backgroundPanel.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the sticker fragment only if it is attached and resets its menu icon.
     */
    public final void hideStickerPanel() {
        if (stickerFragment != null && stickerFragment.isAdded()) {
            stickerFragment.finishEditing();
            stickerTextView.setTextColor(getResources().getColor(R.color.white));
            stickerImageView.setImageResource(R.drawable.ic_sticker);
        }
    }

    /**
     * Hides the effect panel and puts its menu icon and label back to the unselected look.
     */
    public final void hideEffectPanelView() {
        effectLayout.setVisibility(View.INVISIBLE);
        effectTextView.setTextColor(getResources().getColor(R.color.white));
        effectImageView.setImageResource(R.drawable.ic_effect);
    }

    /**
     * Puts the sticker menu icon and label back to the unselected look without touching the
     * fragment.
     */
    public void resetStickerIcon() {
        stickerTextView.setTextColor(getResources().getColor(R.color.white));
        stickerImageView.setImageResource(R.drawable.ic_sticker);
    }

    /**
     * Each animator ends at translation 0 for both footers and the toggle button; showFooter ends
     * them at the text footer's height. The arrow icon changes 50 ms after the move starts.
     */
    public final void hideFooter() {
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerTextLayout.animate().translationY(0).setDuration(300).start();
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerImageLayout.animate().translationY(0).setDuration(300).start();
        upDownFooterButton.animate().translationY(footerTextLayout.getHeight()).start();
        upDownFooterButton.animate().translationY(0).setDuration(300).start();
        upDownFooterButton.postDelayed(() -> {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_go_down);
            upDownFooterButton.setImageDrawable(drawable);
        }, 50);
    }

    /**
     * Ends the footers and the toggle button at the text footer's height, then shows the up arrow.
     */
    public final void showFooter() {
        footerTextLayout.animate().translationY(0).start();
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300).start();
        footerImageLayout.animate().translationY(0).start();
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300).start();
        upDownFooterButton.animate().translationY(0).start();
        upDownFooterButton.animate().translationY(footerTextLayout.getHeight()).setDuration(300).start();
        upDownFooterButton.postDelayed(() -> {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_go_up);
            upDownFooterButton.setImageDrawable(drawable);
        }, 50);
    }

    /**
     * Hides the image footer along with the footer toggle.
     */
    public final void hideImageFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        upDownFooterButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the text footer along with the footer toggle.
     */
    public final void hideTextFooter() {
        footerTextLayout.setVisibility(View.INVISIBLE);
        upDownFooterButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the image footer and hides the text footer, so at most one footer is visible.
     */
    public final void showImageFooter() {
        footerImageLayout.setVisibility(View.VISIBLE);
        footerTextLayout.setVisibility(View.INVISIBLE);
        upDownFooterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the option layer and its button 10 dp plus the layer's width to the right;
     * hideOptionLayer ends them at 0.
     */
    public final void showOptionLayer() {
        optionLayer.animate().translationX(0).start();
        optionLayer.animate().translationX(EditUtils.dpToPx(this, 10) + optionLayer.getWidth()).setDuration(300).start();
        moreOptionButton.animate().translationX(0).start();
        moreOptionButton.animate().translationX(EditUtils.dpToPx(this, 10) + optionLayer.getWidth()).setDuration(300).start();
        moreOptionButton.postDelayed(() -> {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_show_option_layer);
            moreOptionButton.setImageDrawable(drawable);
        }, 50);
    }

    /**
     * Ends both views at translation 0, then swaps the button icon.
     */
    public final void hideOptionLayer() {
        optionLayer.animate().translationX(EditUtils.dpToPx(this, 10) + optionLayer.getWidth()).start();
        optionLayer.animate().translationX(0).setDuration(300).start();
        moreOptionButton.animate().translationX(EditUtils.dpToPx(this, 10) + optionLayer.getWidth()).start();
        moreOptionButton.animate().translationX(0).setDuration(300).start();
        moreOptionButton.postDelayed(() -> {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_hide_option_layer);
            moreOptionButton.setImageDrawable(drawable);
        }, 50);

    }

    /**
     * Slides the panel and the lock-all and reset-all buttons in from the left over 300 ms,
     * starting one button height plus one panel width off.
     */
    public final void showLayerPanel() {
        layerPanel.setVisibility(View.VISIBLE);
        int offset = layerButton.getHeight() + layerPanel.getWidth();
        layerPanel.animate().translationX(-offset).setDuration(0).start();
        layerPanel.animate().translationX(0).setDuration(300).start();
        if (lockAllLayout.getVisibility() == View.INVISIBLE) {
            lockAllLayout.setVisibility(View.VISIBLE);
            resetAllLayout.setVisibility(View.VISIBLE);
        }
        resetAllLayout.animate().translationX(-offset).setDuration(0).start();
        resetAllLayout.animate().translationX(0).setDuration(300).start();
        lockAllLayout.animate().translationX(-offset).setDuration(0).start();
        lockAllLayout.animate().translationX(0).setDuration(300).start();
    }

    /**
     * Does nothing when the panel is already hidden. During the 300 ms slide the canvas and body
     * ignore clicks; afterwards the panel becomes INVISIBLE and clicks work again.
     */
    public final void hideLayerPanel() {
        if (layerPanel.getVisibility() != View.INVISIBLE) {
            int offset = layerButton.getHeight() + layerPanel.getWidth();
            layerPanel.animate().translationX(0).setDuration(0).start();
            layerPanel.animate().translationX(-offset).setDuration(300).start();
            editCanvas.setClickable(false);
            bodyLayout.setClickable(false);
            layerPanel.postDelayed(() -> {
                layerPanel.setVisibility(View.INVISIBLE);
                editCanvas.setClickable(true);
                bodyLayout.setClickable(true);
            }, 300);
            lockAllLayout.animate().translationX(0).setDuration(0).start();
            lockAllLayout.animate().translationX(-offset).setDuration(300).start();
            resetAllLayout.animate().translationX(0).setDuration(0).start();
            resetAllLayout.animate().translationX(-offset).setDuration(300).start();
        }
    }

    /**
     * Offers camera or gallery. Both results come back to onActivityResult, which uses
     * pendingRequest to decide what to do with the picture.
     */
    public final void showImageSourceDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_action, new RelativeLayout(this));
        ImageView cameraIV = view.findViewById(R.id.btnUseCamera);
        ImageView galleryIV = view.findViewById(R.id.btnUseGallery);
        dialog.setView(view);
        Dialog dialogView = dialog.create();
        dialogView.show();
        // The camera uses request code 323, which makes onActivityResult read the picture back
        // from the file takePhoto hands out.
        cameraIV.setOnClickListener(v -> {
            takePhoto(323);
            dialogView.dismiss();
        });
        // The gallery returns a content Uri under request code 232, which onActivityResult
        // decodes.
        galleryIV.setOnClickListener(v -> {
            Intent intentGallery = new Intent();
            intentGallery.setType("image/*");
            intentGallery.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentGallery, 232);
            dialogView.dismiss();
        });
    }

    /**
     * Starts the camera with an output file: from API 24 a file made through EditUtils, before
     * that a file on external storage. The same locations are read back in onActivityResult. Flag
     * 1 grants the camera read access to the Uri. Returns the file's path.
     */
    public String takePhoto(int requestCode) {
        File file = null;
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(1);
                file = EditUtils.createFile("tmp.jpg", this, "", "");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
            }
            // The Uri comes from EditUtils.getUri, so both API branches hand the camera a Uri for
            // the file chosen above.
            intent.putExtra("output", EditUtils.getUri(this, file, false));
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No camera", Toast.LENGTH_LONG).show();
        }
        return file.getAbsolutePath();
    }

    /**
     * Sets every text tool label to white; the caller then marks the active one.
     */
    public final void resetMenuTextColors() {
        controlsButton.setTextColor(Color.WHITE);
        fontsButton.setTextColor(Color.WHITE);
        colorButton.setTextColor(Color.WHITE);
        opacityButton.setTextColor(Color.WHITE);
        shadowButton.setTextColor(Color.WHITE);
        borderButton.setTextColor(Color.WHITE);
        backgroundTextView.setTextColor(Color.WHITE);
    }

    /**
     * Sets all three alignment icons to the unselected look.
     */
    public final void resetAlignIcons() {
        alignRightButton.setImageResource(R.drawable.ic_align_right);
        alignCenterButton.setImageResource(R.drawable.ic_align_center);
        alignLeftButton.setImageResource(R.drawable.ic_align_left);
    }

    /**
     * Opens the share screen for the exported file; a 141 result from it closes this editor in
     * onActivityResult.
     */
    public final void openSaveActivity(String path) {
        Intent intent = new Intent(EditActivity.this, SaveAndShareActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 141);
    }

    /**
     * Highlights only the icon matching the text's alignment; a value containing none of l, c or r
     * leaves the icons unchanged.
     */
    public final void updateAlignButtons() {
        if (selectedTextView != null) {
            String align = selectedTextView.getAutoResizeTextView().getAlignPain();
            if (align.contains("l")) {
                resetAlignIcons();
                alignLeftButton.setImageResource(R.drawable.ic_align_left_selected);
            } else if (align.contains("c")) {
                resetAlignIcons();
                alignCenterButton.setImageResource(R.drawable.ic_align_center_selected);
            } else if (align.contains("r")) {
                resetAlignIcons();
                alignRightButton.setImageResource(R.drawable.ic_align_right_selected);
            }
        }
    }

    /**
     * Sets each style icon from the selected text's current state; nothing happens without a
     * selected text.
     */
    public final void updateStyleButtons() {
        if (selectedTextView != null) {
            AutoResizeTextView textView = selectedTextView.getAutoResizeTextView();
            if (textView.isNormalCase()) {
                lowerCaseButton.setImageResource(R.drawable.ic_lowercase);
            } else {
                lowerCaseButton.setImageResource(R.drawable.ic_lower_selected);
            }
            if (textView.isUnderline()) {
                underlineButton.setImageResource(R.drawable.ic_under_selected);
            } else {
                underlineButton.setImageResource(R.drawable.ic_under);
            }
            if (textView.isBold()) {
                upperCaseButton.setImageResource(R.drawable.ic_bold_selected);
            } else {
                upperCaseButton.setImageResource(R.drawable.ic_bold);
            }
            if (textView.isItalic()) {
                italicButton.setImageResource(R.drawable.ic_italic_selected);
            } else {
                italicButton.setImageResource(R.drawable.ic_italic);
            }
        }
    }

    /**
     * The icon and label show the lock state; a locked layer also hides its footer so it cannot be
     * moved, and an unlocked one shows it.
     */
    public final void updateLockButton() {
        if (selectedTextView != null) {
            if (selectedTextView.isLock()) {
                lockImageView.setImageResource(R.drawable.ic_unlock);
                lockTextView.setText("Unlock");
                hideTextFooter();
            } else {
                lockImageView.setImageResource(R.drawable.ic_is_lock);
                lockTextView.setText("Lock");
                showTextFooter();
            }
        } else if (selectedImageView != null) {
            if (selectedImageView.getLock()) {
                lockImageView.setImageResource(R.drawable.ic_unlock);
                lockTextView.setText("Unlock");
                hideImageFooter();
            } else {
                lockImageView.setImageResource(R.drawable.ic_is_lock);
                lockTextView.setText("Lock");
                showImageFooter();
            }
        }
    }

    public final void showTextFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        footerTextLayout.setVisibility(View.VISIBLE);
        upDownFooterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a font by name, bundled assets first and the downloaded-font folder second, and
     * returns null if neither has it.
     */
    public final Typeface loadTypeface(String name) {
        Typeface typeFace;
        try {
            getAssets().open("fonts/" + name).close();
            typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + name);
        } catch (IOException e) {
            String path = "/data/data/text.photo.art.cover.maker/file/edited/font/" + name;
            File fontFile = new File(path);
            typeFace = fontFile.exists() ? Typeface.createFromFile(fontFile) : null;
        }
        return typeFace;
    }

    /**
     * Turns off edit mode on every layer and hides both footers. The selected view fields and
     * selectedIndex are left unchanged.
     */
    public final void clearSelectionState() {
        for (int i = 0; i < layerViews.size(); i++) {
            View v = layerViews.get(i);
            // layerViews holds only the two sticker types, so every non-text entry is cast as an
            // image sticker.
            if (v instanceof TextStickerView) {
                ((TextStickerView) v).editing = false;
            } else {
                ((ImageStickerView) v).editing = false;
            }
            v.invalidate();
        }
        hideTextFooter();
        hideImageFooter();
    }

    /**
     * Selects a layer as if it had been tapped. A hidden layer is not selected; instead all edit
     * modes are cleared and the previous selection gets its callback again. Text selection goes
     * through textCallback; image selection is done here directly.
     */
    public final void toggleSelection(View view) {
        if (view instanceof TextStickerView) {
            TextStickerView textView = (TextStickerView) view;
            if (textView.isHide()) {
                clearSelectionState();
                if (selectedTextView != null) {
                    textCallback.onReselect(selectedTextView);
                }
                return;
            }
            // These callbacks are expected to set selectedTextView, which is read right after and
            // put into edit mode.
            textCallback.onSelect(textView);
            textCallback.onEditMode(true);
            TextStickerView current = selectedTextView;
            current.editing = true;
            current.invalidate();
        } else if (view instanceof ImageStickerView) {
            ImageStickerView imageView = (ImageStickerView) view;
            if (imageView.isHide()) {
                clearSelectionState();
                if (selectedImageView != null) {
                    imageCallback.onSelect(selectedImageView);
                }
                return;
            }
            // select the sticker on the activity the listener belongs to
            ImageCalloutListener listener = (ImageCalloutListener) imageCallback;
            // Works on the activity the listener holds, clears the text selection, and takes the
            // new index from clearOtherSelections.
            EditActivity activity = listener.activity;
            activity.selectedTextView = null;
            activity.selectedImageView = imageView;
            activity.selectedIndex = clearOtherSelections(activity);
            closeEffectPanel(listener.activity);
            imageCallback.onEditMode(true);
            ImageStickerView current = selectedImageView;
            current.editing = true;
            current.invalidate();
        }
    }

    /**
     * Turns off edit mode on every layer except the selected one and returns that layer's index in
     * layerViews, or 0 if none matches. Redraws are posted to the UI thread.
     */
    public static int clearOtherSelections(EditActivity activity) {
        int selectedIndex = 0;
        for (int i = 0; i < activity.layerViews.size(); i++) {
            View v = activity.layerViews.get(i);
            if (v instanceof TextStickerView) {
                if (v != activity.selectedTextView) {
                    ((TextStickerView) v).editing = false;
                    // Posting the redraw lets this run from a thread other than the UI thread.
                    activity.runOnUiThread(() -> v.invalidate());
                } else {
                    selectedIndex = i;
                }
            } else if (v instanceof ImageStickerView) {
                if (v != activity.selectedImageView) {
                    ((ImageStickerView) v).editing = false;
                    activity.runOnUiThread(() -> v.invalidate());
                } else {
                    selectedIndex = i;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Static pass-throughs like this one let code holding only an activity reference call the
     * instance methods.
     */
    public static void closeEffectPanel(EditActivity activity) {
        activity.hideEffectPanelView();
    }

    /**
     * Called from the interstitial's callback after an export to open the share screen.
     */
    public static void startSaveActivity(EditActivity activity, String path) {
        activity.openSaveActivity(path);
    }

    public static void closeLayerPanel(EditActivity activity) {
        activity.hideLayerPanel();
    }

    public static void closeImageFooter(EditActivity activity) {
        activity.hideImageFooter();
    }

    public static void closeTextFooter(EditActivity activity) {
        activity.hideTextFooter();
    }

    /**
     * Asks before removing a layer and cannot be dismissed without an answer. Yes removes the
     * view, rebuilds the layer rows, clears edit modes and hides the option buttons; both answers
     * clear removeConfirmPending.
     */
    public static void confirmRemoveView(EditActivity activity, final View view) {
        activity.removeConfirmPending = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.remove_tittle));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            activity.containerTextImage.removeView(view);
            activity.refreshLayers(false);
            activity.clearSelectionState();
            activity.optionLayer.setVisibility(View.INVISIBLE);
            activity.moreOptionButton.setVisibility(View.INVISIBLE);
            activity.removeConfirmPending = false;
        });
        builder.setNegativeButton("No", (dialog, which) -> {
            activity.removeConfirmPending = false;
        });
        builder.show();
    }

    /**
     * Wraps a text view in a TextStickerView and attaches it to the container. A null rect places
     * it directly by root (saved edits); a rect places it relative to root (templates). It also
     * sets index, id, lock, hidden state, opacity, font name and rotation, and moves the opacity
     * bar.
     */
    public final void addTextView(String id, AutoResizeTextView textView, TemplateRect template, Matrix root, String fontName, int idc, boolean isPreview) {
        float rotate = textView.getRotate();
        // The sticker is built with the matrix's scale so it can draw relative to the canvas.
        TextStickerView stickerView = new TextStickerView(this, EditUtils.getScale(root));
        stickerView.setIndex(idc);
        stickerView.setId(id);
        // Boolean.parseBoolean is true only for "true" in any case, so a null or missing lock
        // value means unlocked.
        boolean lock = Boolean.parseBoolean(textView.getDefaultTextTemplate().lock);
        stickerView.setLock(lock);
        // Controls are divided by the canvas scale so they keep the same size on screen; for
        // example, 48 px controls at scale 0.5 become 96 canvas units.
        stickerView.setControlSize(stickerView.controlWidth / EditUtils.getScale(root), stickerView.controlHeight / EditUtils.getScale(root));
        stickerView.setAutoResizeTextView(textView);
        if (template == null) {
            stickerView.setCanvasMatrix(root);
            stickerView.setMatrixRoot(root);
            stickerView.setCanvasRoot(editCanvas.getCanvasMatrix());
        } else {
            stickerView.setupRect(template, root);
        }

        // Preview placement shrinks the sticker to 0.3 scale.
        if (isPreview) {
            stickerView.setScale(0.3f);
        }

        // The opacity bar follows the most recently added text; for example, opacity 255 sets it
        // to 100.
        int opacity = textView.getOpacityText();
        opacitySeekBar.setProgress((int) valueFromPercent(opacity, 0, 255));
        stickerView.setOpacity(opacity);
        stickerView.setCalloutListener(textCallback);
        stickerView.attachTo(containerTextImage);
        stickerView.setFontName(fontName);
        stickerView.setRotate(rotate);
        boolean hidden = textView.hidden;
        stickerView.setHide(hidden);
    }

    /**
     * Builds an image sticker from a template and a bitmap, placed by the given matrix relative to
     * the canvas. It tries to load the template's default version from the default-template folder
     * by id; a missing or unreadable file leaves the template itself as the default. Lock and hide
     * come from the template's strings.
     */
    public final void restoreSticker(ImageTemplate t, Matrix root, Bitmap bitmap) {
        ImageStickerView v = new ImageStickerView(this, bitmap);


        ImageTemplate def;
        // SaveEditTask stores default templates under each layer's id, so only a sticker saved
        // before has a file to find here.
        long id = t.id;
        try {
            String path = "/data/data/text.photo.art.cover.maker/file/edited/default/" + id + ".dat";
            FileInputStream fis = new FileInputStream(new File(path));
            ObjectInputStream ois = new ObjectInputStream(fis);
            def = ((ImageTemplate) ois.readObject());
            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            def = null;
        } catch (IOException e) {
            e.printStackTrace();
            def = null;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            def = null;
        }
        v.setImageTemplateDefault(def);
        boolean lock = Boolean.parseBoolean(t.lock);
        v.setLock(lock);
        v.setupRect(t.rect, root);
        v.setMatrixRoot(editCanvas.getCanvasMatrix());
        v.setEditModeListener(imageCallback);
        // Falls back to the passed template when no saved default was read.
        if (v.getImageTemplate() == null) v.setImageTemplateDefault(t);
        boolean hide = Boolean.parseBoolean(t.hide);
        v.setHide(hide);
        containerTextImage.addView(v);
    }

    /**
     * Builds an image sticker from a template for a fresh template load. The template itself is
     * the default, its path is kept on the view, and no root matrix is set, unlike restoreSticker.
     */
    public final void addStickerFromTemplate(ImageTemplate t, Matrix root) {
        Bitmap bitmap = t.bitmap;
        ImageStickerView v = new ImageStickerView(this, bitmap);
        v.setImageTemplateDefault(t);
        boolean lock = Boolean.parseBoolean(t.getLock());
        v.setLock(lock);
        v.setupRect(t.rect, root);
        v.setEditModeListener(imageCallback);
        v.setPath(t.getPath());
        containerTextImage.addView(v);
    }

    /**
     * Rebuilds a saved text layer: the view comes from the template, the default template is read
     * from disk by id, every saved property is reapplied, and the layer is attached with no rect,
     * so the saved matrix m places it directly.
     */
    public final void addTextFromTemplate(TextTemplate t, Matrix m, int idc, boolean isPreview) {

        AutoResizeTextView textView = createTextView(t);
        String id = t.id;
        TextTemplate def;
        try {
            FileInputStream fis = new FileInputStream(new File("/data/data/text.photo.art.cover.maker/file/edited/default/" + id + ".dat"));
            ObjectInputStream ois = new ObjectInputStream(fis);
            def = (TextTemplate) ois.readObject();
            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            def = null;
        } catch (IOException e) {
            e.printStackTrace();
            def = null;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            def = null;
        }
        textView.setDefaultTextTemplate(def);
        // opacity must be an integer string, since Integer.parseInt throws on anything else.
        textView.setOpacityText(Integer.parseInt(t.opacity));
        textView.setBlurShadow(t.blurShadow);
        // The stored 0..255 value is turned into a 0..100 position before it is applied; for
        // example, 153 gives 60.
        textView.setOpacityShaDow((int) valueFromPercent((float) t.opacityShadow, 0, 255));
        textView.setWidthShadow(t.widthShadow);
        textView.setColorShadow(t.colorShadow);
        textView.setSizeStrokeNoRange(t.sizeStroke);
        textView.setOpacityBorder(t.opacityStroke);
        textView.setColorStroke(t.colorStroke);
        textView.setAlphaBackground(t.alphaBackground);
        textView.setBackgroundBitmap(t.backgroundBitmap);
        textView.hidden = Boolean.parseBoolean(t.hide);
        // No readable default file means the saved template becomes the reset target.
        if (textView.getDefaultTextTemplate() == null) {
            textView.setDefaultTextTemplate(t);
        }

        addTextView(t.id, textView, null, m, t.font, idc, isPreview);
    }

    /**
     * Adds a text layer from a fresh template: the template itself is the reset default, and its
     * rect places the layer relative to root.
     */
    public final void addTextLayer(TextTemplate t, Matrix root, int idc, boolean isPreview) {
        AutoResizeTextView textView = createTextView(t);
        textView.setDefaultTextTemplate(t);

        addTextView(t.id, textView, t.rect, root, t.font, idc, isPreview);
    }

    public List<Object> tempTextTemplates = new ArrayList<>();
    public List<Object> tempStickerViews = new ArrayList<>();


}
