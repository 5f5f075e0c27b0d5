/*
 * Turns the picture behind a content Uri into a Bitmap, or into the app-private tmp.jpg that the
 * editor reads back.
 */
package e.cover.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Decodes the picture behind a content Uri, e.g. a gallery pick.
     */
    public static Bitmap decodeUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // decodeStream returns null for data it cannot decode.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }

    /**
     * Writes the picture behind uri as a JPEG to the app files' tmp.jpg, which the editor reads
     * back with openFileInput("tmp.jpg"). False when it could not be read or written.
     */
    public static boolean writeTmp(Context context, Uri uri) {
        // try-with-resources closes the file stream on both success and failure.
        try (OutputStream out = context.openFileOutput("tmp.jpg", Context.MODE_PRIVATE)) {
            // A null bitmap from an unreadable picture throws here and lands in the catch, so that
            // case also returns false. The JPEG is written at quality 95 of 100.
            decodeUri(context, uri).compress(Bitmap.CompressFormat.JPEG, 95, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
