/*
 * Plain carrier for one saved edit: its bitmaps, the canvas matrix and effect opacity as strings,
 * and the two layer lists. The reader fills it, the editor reads it, and it does no work itself.
 */
package e.cover.editor.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A saved edit as EditUtils.readObject reads it back.
 */
public class EditData {
    public Bitmap background;
    /** Null when the edit had no effect. */
    public Bitmap effect;
    public String name;
    /** Canvas matrix, in the EditUtils.matrixToString format. */
    public String matrix;
    /** Effect alpha 0..255, as an int string. */
    public String effectOpacity;
    public List<ImageTemplate> imageTemplates;
    public List<TextTemplate> textTemplates;

    public List<TextTemplate> getTextTemplates() {
        return textTemplates;
    }
}
