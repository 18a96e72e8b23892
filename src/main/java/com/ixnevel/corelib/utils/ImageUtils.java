/*
 * Bitmap helpers that each return a new result, with no change to the bitmap passed in.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: rotate, JPEG bytes, decode from a uri.
 */
public class ImageUtils {

    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the rotated bounds: rotating a 400x300 bitmap by 90 gives
        // 300x400. Filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG at quality 100. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap must not be null here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap getPicturesBitmap(Context context, Uri uri) {
        // Delegates, so the same 1280 cap and null-on-failure apply.
        return ImageCutUtils.getPicturesBitmap(context, uri);
    }
}
