/*
 * A plain holder with public mutable fields read by StickerAdapter. downloaded chooses between the
 * file on disk (folder plus fileName) and the remote thumbnail, and loading dims the cell.
 */
package com.zaldavex.maker.model;

/**
 * One sticker of a group. Gson builds the config items (thumbnail and path, relative to the
 * content host); the picker builds the rest, with the folder and file it is saved under on disk.
 */
public class Sticker {
    public String thumbnail;
    public boolean downloaded;
    public String folder;
    public String fileName;
    public String path;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean loading;

    public Sticker(String thumbnail, boolean downloaded, String folder, String fileName, String path) {
        this.thumbnail = thumbnail;
        this.downloaded = downloaded;
        this.folder = folder;
        this.fileName = fileName;
        this.path = path;
    }
}
