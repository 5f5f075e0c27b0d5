/*
 * Holds only static fields. The constants are fixed, while infoUrl, moreUrl, privacyUrl and link
 * start null and stay null until something assigns them, so code that reads them must handle null.
 */
package com.zaldavex.maker.util;

/**
 * Shared constants, and the links HomeActivity copies from the home config.
 */
public class AppExecutors {
    public static final String stickerLink = "https://assets.example/repo/master/sticker/config.json";
    /** Asset folder of the text background images. */
    public static final String BACKGROUND_DIR = "background";
    /** JSON key of a text's shadow opacity in a saved edit. */
    public static final String KEY_OPACITY_SHADOW = "opacityShadow";

    public static String infoUrl;
    public static String moreUrl;
    public static String privacyUrl;
    public static String link;
}
