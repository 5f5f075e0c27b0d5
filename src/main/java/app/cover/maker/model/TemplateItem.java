/*
 * A Gson model; an absent key leaves its field null.
 */
package app.cover.maker.model;

/**
 * A template page of the home pager: its preview image path and its template link.
 */
public class TemplateItem {
    public String path;
    public String link;
}
