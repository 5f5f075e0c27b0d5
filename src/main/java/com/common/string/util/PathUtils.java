/*
 * Two string helpers that neither add nor check a separator. For example, concat("a/", "b") is
 * "a/b", but concat("a", "b") is "ab".
 */
package com.common.string.util;

/**
 * Path joins: plain concatenation, so the base must end with '/'.
 */
public class PathUtils {

    public static StringBuilder newBuilder(String base) {
        return new StringBuilder(base);
    }

    public static String concat(String base, String name) {
        return base + name;
    }
}
