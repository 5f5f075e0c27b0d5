/*
 * Static helpers shared by the editor's save and load paths. Matrices travel as 9-value comma
 * strings (matrixToString and parseMatrix round-trip). Images are written under EDITED in named
 * sub-folders, and readObject rebuilds an EditData from a JSON file plus those images, looked up
 * by name or id. createFile, getUri and FilesProvider together give the camera and share targets a
 * content Uri for a file in FILES.
 */
package app.core.tools.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.zaldavex.maker.util.AppExecutors;

import e.cover.editor.model.EditData;
import e.cover.editor.model.ImageTemplate;
import e.cover.editor.model.TextTemplate;

/**
 * Static helpers of the editor: units, matrices, and the files of saved edits.
 */
public class EditUtils {

    /** Root of everything a saved edit leaves on disk. */
    public static final String EDITED = "/data/data/text.photo.art.cover.maker/file/edited";
    /** App files, where the camera writes tmp.jpg (EditActivity reads it back from this path). */
    public static final String FILES = "/data/data/text.photo.art.cover.maker/files";
    /** Authority of FilesProvider, which serves files to the camera app and to shares. */
    public static final String AUTHORITY = "text.photo.art.cover.maker.files";

    public static float dpToPx(Context context, float dp) {
        // For example, 10 dp on a density-3 screen gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // The preference file name is used as spelled. apply writes asynchronously and does not
        // report errors.
        context.getSharedPreferences("mySharePereferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads 9 comma-separated floats in getValues order, e.g. "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0".
     */
    public static Matrix parseMatrix(String s) {
        // A null string throws. Fewer than 9 parts throw ArrayIndexOutOfBoundsException, extra
        // parts are ignored, and a non-number throws NumberFormatException.
        String[] parts = s.split(",");
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            // trim lets spaces after the commas through.
            values[i] = Float.parseFloat(parts[i].trim());
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    public static String matrixToString(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            if (i > 0) s.append(',');
            // Values are joined by Float.toString with no spaces, the form parseMatrix reads back.
            s.append(values[i]);
        }
        return s.toString();
    }

    /**
     * Scales the bitmap uniformly to fit w x h and centres it there.
     */
    public static Matrix fitMatrix(Bitmap bitmap, int w, int h) {
        // The smaller ratio makes the whole bitmap fit. For example, 200x100 into 400x400 gives
        // scale min(2,4)=2, so it is drawn 400x200.
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The translate comes after the scale, so the offsets are in target pixels. In the example
        // the result is (0, 100), leaving 100 px free above and below.
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    /**
     * The x scale of the matrix, the same whatever its rotation.
     */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // This is the length of the transformed x axis. For scale 2 rotated 90°, MSCALE_X is 0 and
        // MSKEW_Y is 2, so hypot gives 2. With a non-uniform scale it gives the x scale only.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * Scales the bitmap uniformly until it covers dst and centres it over dst.
     */
    public static Matrix centerCropMatrix(Rect dst, Bitmap bitmap) {
        // The larger ratio makes the bitmap cover dst. For example, 200x100 into a 400x400 dst
        // gives scale max(2,4)=4, so it is 800x400, and the translate puts it at dst.left-200,
        // overhanging 200 px on each side.
        float scale = Math.max(dst.width() / (float) bitmap.getWidth(), dst.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dst.left + (dst.width() - bitmap.getWidth() * scale) / 2,
                dst.top + (dst.height() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    public static Bitmap loadBitmap(String path) {
        // BitmapFactory returns null for a missing or undecodable file rather than throwing.
        return BitmapFactory.decodeFile(path);
    }

    public static String newId() {
        // A random 36-character UUID string, different on each call.
        return UUID.randomUUID().toString();
    }

    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE type) {
        // The wheel type is not read; every call returns a new renderer.
        return new ColorWheelRenderer();
    }

    /**
     * Writes the template to edited/default/<id>.dat, where the editor reads it back as the
     * layer's default. Errors are only printed: the edit is saved without it.
     */
    public static void saveDefaultTemplate(Serializable template, long id) {
        try {
            File dir = new File(EDITED + "/default/");
            dir.mkdirs();
            // The file is EDITED/default/<id>.dat, and a second save with the same id overwrites
            // the first.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, id + ".dat")));
            out.writeObject(template);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG to edited + dir + fileName, e.g. dir "/sticker/".
     */
    public static void writeBitmap(Bitmap bitmap, String dir, String fileName) {
        try {
            // dir is joined by plain concatenation, so it needs slashes at both ends. For example,
            // "/sticker/" with "5.dat" gives EDITED/sticker/5.dat, the file readObject loads for
            // image id 5.
            new File(EDITED + dir).mkdirs();
            FileOutputStream out = new FileOutputStream(EDITED + dir + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a saved edit: the JSON SaveEditTask wrote at path, plus the background, effect,
     * sticker and text-background images it left beside it. Returns an EditData, or null when
     * the edit cannot be read.
     */
    public static Object readObject(String path) {
        try {
            File file = new File(path);
            // The whole file is read into one array sized by its length. A missing file makes
            // FileInputStream throw, which ends in null.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
            // new String uses the platform default charset, which is UTF-8 on Android.
            JSONObject json = new JSONObject(new String(bytes));
            EditData data = new EditData();
            // getString, getInt and getJSONArray throw on a missing key, so any absent required
            // field makes the whole read return null.
            data.name = json.getString("name");
            // The background and effect are found by the edit's name. A missing image leaves its
            // field null instead of failing the read.
            data.background = BitmapFactory.decodeFile(EDITED + "/background/" + data.name);
            data.effect = BitmapFactory.decodeFile(EDITED + "/effect/" + data.name);
            // The matrix is kept as the stored string and is not parsed here.
            data.matrix = json.getString("m_p_t");
            // The opacity is stored as an int and kept as its decimal string.
            data.effectOpacity = String.valueOf(json.getInt("o_e_t"));
            data.textTemplates = new ArrayList<>();
            JSONArray texts = json.getJSONArray("text");
            for (int i = 0; i < texts.length(); i++) {
                JSONObject o = texts.getJSONObject(i);
                // The arguments must stay in the order the TextTemplate constructor takes; the
                // sixth is passed as null.
                TextTemplate t = new TextTemplate(o.getString("idText"), o.getString("text"), (float) o.getDouble("size"),
                        o.getString("color"), o.getString("font"), null, o.getString("style"), o.getString("spacing"),
                        o.getString("line"), o.getString("align"));
                t.opacity = String.valueOf(o.getInt("opacityText"));
                t.blurShadow = (float) o.getDouble("blurShadow");
                // The key is the shared constant AppExecutors.KEY_OPACITY_SHADOW, so the writer
                // must use the same constant.
                t.opacityShadow = o.getInt(AppExecutors.KEY_OPACITY_SHADOW);
                t.colorShadow = o.getInt("colorShadow");
                t.alphaBackground = o.getInt("alphaBackground");
                t.opacityStroke = o.getInt("opacityStroke");
                t.sizeStroke = o.getInt("sizeStroke");
                t.colorStroke = o.getInt("colorStroke");
                t.widthShadow = (float) o.getDouble("widthShadow");
                t.lock = o.getString("lock");
                t.hide = o.getString("hide");
                t.matrix = o.getString("matrix_text");
                // The text's background image is looked up by t.id; a missing file leaves
                // backgroundBitmap null.
                t.backgroundBitmap = BitmapFactory.decodeFile(EDITED + "/backgroundText/" + t.id + ".dat");
                data.textTemplates.add(t);
            }
            data.imageTemplates = new ArrayList<>();
            JSONArray images = json.getJSONArray("image");
            for (int i = 0; i < images.length(); i++) {
                JSONObject o = images.getJSONObject(i);
                // A sticker with no path has no "path" key (JSONObject drops null values).
                ImageTemplate t = new ImageTemplate(o.optString("path"), o.getString("lock"), null);
                // The id from JSON is set after construction and replaces whatever the constructor
                // set.
                t.id = o.getLong("idImage");
                t.matrix = o.getString("matrix_image");
                t.hide = o.getString("hide");
                // The sticker image is looked up by the id just read; a missing file leaves bitmap
                // null.
                t.bitmap = BitmapFactory.decodeFile(EDITED + "/sticker/" + t.id + ".dat");
                data.imageTemplates.add(t);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The camera's output file: FILES/name, the folder made if missing. The two strings are not
     * used.
     */
    public static File createFile(String name, Context context, String prefix, String suffix) {
        // This makes only the File object. The file itself is created or overwritten by whatever
        // writes to it, such as the camera app.
        File dir = new File(FILES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * A Uri another app can reach the file through: from 24 on a FilesProvider content Uri (the
     * caller grants the permission in the intent flags), before it the file Uri. The boolean is
     * not used.
     */
    public static Uri getUri(Context context, File file, boolean unused) {
        // From API 24 on, passing a file Uri to another app throws FileUriExposedException, so a
        // content Uri is used there.
        if (Build.VERSION.SDK_INT >= 24) {
            return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
        }
        return Uri.fromFile(file);
    }
}
