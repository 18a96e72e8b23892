/*
 * Declares one accessor through which implementers expose an Android Bitmap.
 */
package com.galnerex.composition.views.graphic;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}
