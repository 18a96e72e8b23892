/*
 * Resizes the crop window from a corner while holding the target aspect ratio. The leading edge
 * follows the touch, and the other edge is derived from the ratio.
 */
package unnamed;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

public class DualEdgeResizer extends EdgeResizer {
    public DualEdgeResizer(Edge edge1, Edge edge2) {
        super(edge1, edge2);
    }

    @Override
    public void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin) {
        EdgePair edgePair = this.orderEdges(x, y, targetAspectRatio);
        Edge primaryEdge = edgePair.first;
        Edge secondaryEdge = edgePair.second;
        primaryEdge.adjustCoordinate(x, y, imageRect, snapMargin, targetAspectRatio);
        secondaryEdge.adjustCoordinate(targetAspectRatio);
        // If the derived edge leaves the margin, it is pinned to the image and the leading edge is
        // recomputed from the ratio.
        if (secondaryEdge.isOutsideMargin(imageRect, snapMargin)) {
            secondaryEdge.snapToRect(imageRect);
            primaryEdge.adjustCoordinate(targetAspectRatio);
        }

    }
}
