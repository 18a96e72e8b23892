/*
 * Computes where a bitmap appears inside a view when it is scaled down to fit and centered, as a
 * Rect in view coordinates. A bitmap that fits in both directions keeps its own size and is never
 * enlarged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageRectUtils {
    public static Rect getBitmapRectInView(Bitmap bitmap, View view) {
        Rect rect = calculateFittedRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
        return rect;
    }

    public static Rect calculateFittedRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        Rect rect = computeFittedRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
        return rect;
    }

    // Scales the bitmap down to fit into the view, keeping its aspect ratio, and centers it.
    private static Rect computeFittedRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        double widthScale;
        double heightScale;
        // A side that already fits gets an infinite scale, so the other side's scale wins the
        // comparison below.
        if (viewWidth < bitmapWidth) {
            widthScale = (double)viewWidth / (double)bitmapWidth;
        } else {
            widthScale = Double.POSITIVE_INFINITY;
        }

        if (viewHeight < bitmapHeight) {
            heightScale = (double)viewHeight / (double)bitmapHeight;
        } else {
            heightScale = Double.POSITIVE_INFINITY;
        }

        double resultWidth;
        double resultHeight;
        int top;
        if (widthScale == Double.POSITIVE_INFINITY && heightScale == Double.POSITIVE_INFINITY) {
            resultWidth = (double)bitmapWidth;
            resultHeight = (double)bitmapHeight;
        } else if (widthScale <= heightScale) {
            resultWidth = (double)viewWidth;
            resultHeight = (double)bitmapHeight * resultWidth / (double)bitmapWidth;
        } else {
            resultHeight = (double)viewHeight;
            resultWidth = (double)bitmapWidth * resultHeight / (double)bitmapHeight;
        }

        double viewWidthValue = (double)viewWidth;
        int left = 0;
        long roundedTop;
        // Continuing the example, width equals the view width, so left stays 0 and top is
        // round((1000 - 500) / 2) = 250, giving Rect(0, 250, 1000, 750).
        if (resultWidth == viewWidthValue) {
            roundedTop = Math.round(((double)viewHeight - resultHeight) / 2.0D);
            top = (int)roundedTop;
        } else if (resultHeight == (double)viewHeight) {
            top = 0;
            left = (int)Math.round((viewWidthValue - resultWidth) / 2.0D);
        } else {
            left = (int)Math.round((viewWidthValue - resultWidth) / 2.0D);
            roundedTop = Math.round(((double)viewHeight - resultHeight) / 2.0D);
            top = (int)roundedTop;
        }

        // Fractional sizes round up, e.g. 333.3 becomes 334, so the rect is at least as large as
        // the scaled image.
        int width = (int)Math.ceil(resultWidth);
        int height = (int)Math.ceil(resultHeight);
        Rect rect = new Rect(left, top, width + left, height + top);
        return rect;
    }
}
