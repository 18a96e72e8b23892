/*
 * Holds a width and height in pixels, ordered by area and then by width: 1920x1080 and 1440x1440
 * both have area 2073600, so width decides and 1920x1080 sorts after.
 */
package com.galnerex.composition.views;

/**
 * A camera size in pixels; ordered by area, then width.
 */
public class Size implements Comparable<Size> {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int compareTo(Size another) {
        int area = mWidth * mHeight - another.mWidth * another.mHeight;
        return area != 0 ? area : mWidth - another.mWidth;
    }
}
