/*
 * A ContentProvider that maps a content Uri's path straight to a file path and opens it in the
 * requested mode. Its Uris are the ones EditUtils.getUri builds. Only openFile does work; query,
 * getType, insert, delete and update answer null or 0.
 */
package app.core.tools.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves a file as content://AUTHORITY/<its absolute path> to the app it is granted to: the camera
 * app writes tmp.jpg through it (starting ACTION_IMAGE_CAPTURE grants read and write on the
 * "output" Uri), and a share hands the saved PNG on through it.
 */
public class FilesProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up, and returning true marks the provider as loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns mode strings such as "r", "w" or "rw" into flags and throws on an
        // unknown one. Opening a missing file for reading gives FileNotFoundException.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
