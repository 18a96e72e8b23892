/*
 * Captures a view, or an activity's decor view, as a bitmap from the drawing cache. It marks the
 * shared capture state, stores the bitmap (scaled to the maximum bounds when fixedSize is set) and
 * returns the store's id. A null bitmap throws before anything is recorded.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.IOException;

public final class ScreenshotCapture {
    public static long captureView(View view, boolean saveToAlbum, long quality, long maxWidth, long maxHeight, boolean fixedSize) throws IOException {
        Bitmap bitmap = getViewBitmap(view);
        if (bitmap == null) {
            throw new RuntimeException("can't get bitmap from the view");
        }
        // Set before storing, so it stays set even when the save throws IOException.
        CaptureState.getInstance().setCaptured(true);
        long screenshotId = BitmapStore.save(fixedSize ? ImageTool.scale(bitmap, maxWidth, maxHeight) : bitmap);

        // Unlike captureActivity, the gallery gets the unscaled bitmap even when a scaled copy was
        // stored.
        if (saveToAlbum) {
            ImageTool.saveToGallery(view.getContext(), bitmap);
        }
        return screenshotId;
    }

    public static long captureActivity(Activity activity, boolean saveToAlbum, long quality, long maxWidth, long maxHeight, boolean fixedSize) throws IOException {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();
        if (bitmap == null) {
            throw new RuntimeException("can't get bitmap from the view");
        }
        CaptureState.getInstance().setCaptured(true);
        if (fixedSize) {
            bitmap = ImageTool.scale(bitmap, maxWidth, maxHeight);
        }
        long screenshotId = BitmapStore.save(bitmap);

        if (saveToAlbum) {
            ImageTool.saveToGallery(activity, bitmap);
        }
        return screenshotId;
    }

    private static Bitmap getViewBitmap(View paramView) {
        paramView.setDrawingCacheEnabled(true);
        // Destroying first forces a fresh build, so an earlier cached frame is not returned.
        paramView.destroyDrawingCache();
        paramView.buildDrawingCache();
        return paramView.getDrawingCache();
    }
}
