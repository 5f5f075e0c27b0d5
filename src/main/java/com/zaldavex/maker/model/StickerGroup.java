/*
 * Plain data filled by field name; items holds the group's stickers.
 */
package com.zaldavex.maker.model;

import java.util.List;

/**
 * A sticker group of the sticker config. Its name is also its folder on disk.
 */
public class StickerGroup {
    public String name;
    public List<Sticker> items;
}
