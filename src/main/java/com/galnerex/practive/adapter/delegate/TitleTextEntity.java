/*
 * Holds a section title's text and the colour value that TitleTextDelegate passes through
 * ViewUtil.getColor; YXTitleTextDelegate uses only the text.
 */
package com.galnerex.practive.adapter.delegate;

public class TitleTextEntity {
    public String  text;
    public int     backgroundColor;

    private TitleTextEntity(String text, int backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
    }

    public static TitleTextEntity createEntity(String text, int backgroundColor) {
        return new TitleTextEntity(text, backgroundColor);
    }
}
