/*
 * Plain data read by TopicAdapter: preview gives the cell image, link gives the editor's template.
 */
package com.zaldavex.maker.model;

/**
 * A made template: its preview image path and its template link, both relative to the content host.
 */
public class Topic {
    public String name;
    public String preview;
    public String link;
}
