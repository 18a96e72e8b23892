package com.galnerex.caidou.core;

/**
 * Scheme routes (host + path of a galnerex:// URI) that always open as Flutter pages; the others
 * open native screens unless the URI carries flutter=1.
 */
public class UrlSchemeWhite {
    public static final String[] whiteScheme = {
            "work/history",
            "work/unstart",
            "practice/history",
    };
}
