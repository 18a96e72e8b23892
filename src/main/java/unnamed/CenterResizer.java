/*
 * Moves the crop window as a whole, without resizing it, so its center follows the touch point.
 * When an edge goes past the snap margin, the window is shifted back inside the image bounds. It
 * passes no edges to EdgeResizer and ignores the target aspect ratio.
 */
package unnamed;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

public class CenterResizer extends EdgeResizer {
    public CenterResizer() {
        super(null, null);
    }

    @Override
    public void moveEdges(float x, float y, Rect imageRect, float snapMargin) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // This is the distance from the current center to the touch; e.g. left 10 and right 110
        // put the center at 60, so a touch at x 40 gives offsetX -20.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);
        if (Edge.LEFT.isOutsideMargin(imageRect, snapMargin)) {
            // The shift that snapToRect returns is also applied to the opposite edge, which keeps
            // the width; only one side per axis is corrected.
            offsetX = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(offsetX);
        } else if (Edge.RIGHT.isOutsideMargin(imageRect, snapMargin)) {
            offsetX = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(offsetX);
        }

        if (Edge.TOP.isOutsideMargin(imageRect, snapMargin)) {
            offsetY = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(offsetY);
        } else if (Edge.BOTTOM.isOutsideMargin(imageRect, snapMargin)) {
            offsetY = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(offsetY);
        }

    }

    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        this.moveEdges(x, y, imageRect, snapMargin);
    }
}
