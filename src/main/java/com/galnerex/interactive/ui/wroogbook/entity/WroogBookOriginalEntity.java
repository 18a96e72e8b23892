/*
 * Holds the original text, already converted to Spanned by WroogBookDetailHelper.getSpanned at
 * construction, together with a picture reference.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.Spanned;

import com.galnerex.interactive.core.WroogBookDetailHelper;

public class WroogBookOriginalEntity {
    public Spanned original;
    public String pic;

    public WroogBookOriginalEntity(String original, String pic) {
        this.original = WroogBookDetailHelper.getSpanned(original);
        this.pic = pic;
    }
}
