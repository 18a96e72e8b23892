/*
 * Reduces a width:height pair by its greatest common divisor, so sizes with the same shape give
 * equal keys for hashing.
 */
package com.galnerex.composition.views;

/**
 * A width:height ratio kept in lowest terms.
 */
public class AspectRatio {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio of(int x, int y) {
        int a = Math.abs(x);
        int b = Math.abs(y);
        // Euclid's algorithm on the absolute values: for 1920 and 1080 it ends with a = 120,
        // giving 16:9 with the signs kept. a is 0 only for 0 and 0, which stay unreduced.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? new AspectRatio(x, y) : new AspectRatio(x / a, y / a);
    }

    public static AspectRatio of(Size size) {
        return of(size.getWidth(), size.getHeight());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).mX == mX && ((AspectRatio) o).mY == mY;
    }

    @Override
    public int hashCode() {
        return mY ^ ((mX << (Integer.SIZE / 2)) | (mX >>> (Integer.SIZE / 2)));
    }
}
