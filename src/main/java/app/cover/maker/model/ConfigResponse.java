/*
 * A plain Gson model of the config JSON. Field names must match the JSON keys, and an absent key
 * leaves the Java default: 0 for the ints and null for strings and lists.
 */
package app.cover.maker.model;

import com.zaldavex.maker.model.StickerGroup;

import java.util.List;

/**
 * The home config (Gson). The sticker config is read into the same class and fills only
 * stickerGroups. The ad ids are still encoded.
 */
public class ConfigResponse {
    public int type;
    public int span;
    public int highlightIndex;
    public String templateLink;
    public String rateUrl;
    public String infoUrl;
    public String moreUrl;
    public String privacyUrl;
    public String link;
    public String nativeId;
    public String interstitialId;
    public String bannerId;
    public String rewardId;
    public List<TemplateItem> templates;
    public List<StickerGroup> stickerGroups;
}
