/*
 * Reuses SavedActivity's grid by overriding its hooks. folder points at the saved-edit directory,
 * and preview maps an edit file to its preview image. open starts EditActivity in "json_save" mode
 * with the file's absolute path, using request code 1.
 */
package com.zaldavex.maker.ui.savedEdit;

import android.content.Intent;

import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

/**
 * The saved edits (edit_<millis>.txt, written by the editor's SaveEditTask), newest first, each
 * shown by its preview. A tap reopens the edit; when the editor saves it again (RESULT_OK) the
 * list is read again.
 */
public class SavedEditActivity extends SavedActivity {

    @Override
    public File folder() {
        return new File("/data/data/text.photo.art.cover.maker/file/edited/edit/");
    }

    /** The preview the editor wrote under the edit's idLayout. */
    @Override
    public File preview(File item) {
        try (Scanner in = new Scanner(item)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file, which is parsed as JSON. An empty file makes next() throw, which falls into
            // the catch, as bad JSON or a missing idLayout does.
            String id = new JSONObject(in.useDelimiter("\\A").next()).getString("idLayout");
            return new File("/data/data/text.photo.art.cover.maker/file/edited/preview/", id);
        } catch (Exception e) {
            // unreadable: the cell stays blank
            return item;
        }
    }

    @Override
    public void open(File item) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("file", "json_save");
        intent.putExtra("path", item.getAbsolutePath());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: RESULT_OK from any request rebuilds the grid, so a re-saved
        // edit's new preview shows.
        if (resultCode == RESULT_OK)
            showList();
    }
}
