/*
 * Maps a touch on the crop window to the handle it grabs and gives the offset from the touch to
 * the point that handle controls. The touch radius is 24 dp converted to pixels for the display.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class TouchHandleUtils {
    public static float getHandleTouchRadius(Context mContext) {
        // E.g. on a display with density 2.0, 24 dp becomes 48 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, mContext.getResources().getDisplayMetrics());
    }

    public static Handle getTouchedHandle(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
        // Tests run in a fixed order: the four corners, then the interior when guidelines are
        // hidden, then the top, bottom, left and right edges, then the interior when guidelines
        // are shown; no match gives null. E.g. with rect (0,0,100,100), radius 10 and a touch at
        // (50,5), hidden guidelines give CENTER and shown guidelines give TOP.
        Handle handle = isNearCorner(x, y, left, top, targetRadius) ? Handle.TOP_LEFT : (isNearCorner(x, y, right, top, targetRadius) ? Handle.TOP_RIGHT : (isNearCorner(x, y, left, bottom, targetRadius) ? Handle.BOTTOM_LEFT : (isNearCorner(x, y, right, bottom, targetRadius) ? Handle.BOTTOM_RIGHT : (isInsideRect(x, y, left, top, right, bottom) && isNotLocked() ? Handle.CENTER : (isNearHorizontalEdge(x, y, left, right, top, targetRadius) ? Handle.TOP : (isNearHorizontalEdge(x, y, left, right, bottom, targetRadius) ? Handle.BOTTOM : (isNearVerticalEdge(x, y, left, top, bottom, targetRadius) ? Handle.LEFT : (isNearVerticalEdge(x, y, right, top, bottom, targetRadius) ? Handle.RIGHT : (isInsideRect(x, y, left, top, right, bottom) && !isNotLocked() ? Handle.CENTER : null)))))))));
        return handle;
    }

    public static Pair<Float, Float> getHandleOffset(Handle handle, float x, float y, float left, float top, float right, float bottom) {
        if (handle == null) {
            return null;
        } else {
            float offsetX = 0.0F;
            float offsetY = 0.0F;
            switch(handle) {
                // Corners set both offsets; e.g. TOP_LEFT at (0,0) touched at (3,-4) yields (-3,
                // 4).
                case TOP_LEFT:
                    offsetX = left - x;
                    offsetY = top - y;
                    break;
                case TOP_RIGHT:
                    offsetX = right - x;
                    offsetY = top - y;
                    break;
                case BOTTOM_LEFT:
                    offsetX = left - x;
                    offsetY = bottom - y;
                    break;
                case BOTTOM_RIGHT:
                    offsetX = right - x;
                    offsetY = bottom - y;
                    break;
                // Side handles move along one axis only, so the other offset stays 0.
                case LEFT:
                    offsetY = 0.0F;
                    offsetX = left - x;
                    break;
                case TOP:
                    offsetY = top - y;
                    break;
                case RIGHT:
                    offsetY = 0.0F;
                    offsetX = right - x;
                    break;
                case BOTTOM:
                    offsetY = bottom - y;
                    break;
                case CENTER:
                    // right and top are reused to hold the center; e.g. rect (0,0,100,100) touched
                    // at (40,60) gives center (50,50) and offset (10,-10).
                    right = (right + left) / 2.0F;
                    top = (top + bottom) / 2.0F;
                    offsetX = right - x;
                    offsetY = top - y;
            }

            return new Pair(offsetX, offsetY);
        }
    }

    private static boolean isNearCorner(float x, float y, float handleX, float handleY, float targetRadius) {
        return Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius;
    }

    private static boolean isNearHorizontalEdge(float x, float y, float left, float right, float edgeY, float targetRadius) {
        // Strict bounds exclude the exact corner x positions, which the corner checks handle
        // first.
        return x > left && x < right && Math.abs(y - edgeY) <= targetRadius;
    }

    private static boolean isNearVerticalEdge(float x, float y, float edgeX, float top, float bottom, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }

    private static boolean isNotLocked() {
        return !CropOverlayView.showGuidelines();
    }

    private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

}
