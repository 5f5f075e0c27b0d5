/*
 * Bundles live references rather than copies: the sticker views and the canvas view as they are
 * when saving starts, plus an id and a name.
 */
package e.cover.editor.model;

import e.cover.editor.base.BaseCanvasView;
import e.cover.editor.ui.sticker.ImageStickerView;
import e.cover.editor.ui.sticker.TextStickerView;

import java.util.List;

/**
 * What SaveEditTask saves: the layers and the canvas of the edit.
 */
public class SaveState {
    public String id;
    public String name;
    public List<TextStickerView> textViews;
    public List<ImageStickerView> imageViews;
    public BaseCanvasView canvasView;
}
