/*
 * Base for crop-window resizers that hold up to two edges of the window. moveEdges drags each
 * present edge to the touch with a fixed ratio of 1. Subclasses implement updateEdges for
 * aspect-locked drags and use orderEdges to pick which edge leads.
 */
package unnamed;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.AspectRatioUtil;

public abstract class EdgeResizer {
    private Edge edge1;
    private Edge edge2;
    /**
     * One pair object exists per resizer and orderEdges rewrites it on each call, so a caller
     * holding a returned pair sees it change.
     */
    private EdgePair edgePair;

    EdgeResizer(Edge edge1,Edge edge2) {
        this.edge1= edge1;
        this.edge2 = edge2;
        edgePair = new EdgePair(this.edge1, this.edge2);
    }

    public void moveEdges(float x, float y, Rect imageRect, float snapMargin) {
        EdgePair pair = getEdgePair();
        Edge first = pair.first;
        Edge second = pair.second;
        // Null edges, as in CenterResizer, are skipped.
        if (first != null) {
            first.adjustCoordinate(x, y, imageRect, snapMargin, 1.0F);
        }

        if (second != null) {
            second.adjustCoordinate(x, y, imageRect, snapMargin, 1.0F);
        }

    }

    public abstract void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapMargin);


    EdgePair getEdgePair() {
        return edgePair;
    }

    EdgePair orderEdges(float x, float y, float targetAspectRatio) {
        float dist = getDistance(x, y);
        // If the ratio computed at the touch point exceeds the target, edge2 leads and edge1
        // follows; otherwise edge1 leads.
        if (dist > targetAspectRatio) {
            edgePair.first = edge2;
            edgePair.second = edge1;
        } else {
            edgePair.first = edge1;
            edgePair.second = edge2;
        }

        return edgePair;
    }

    // Aspect ratio of the crop window if the touched edges were moved to (x, y).
    private float getDistance(float x, float y) {
        // edge2 is compared with LEFT and RIGHT and edge1 with TOP and BOTTOM, so the
        // vertical-position edge is expected first; unmatched sides keep their current coordinate.
        float left = edge2 == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = edge1 == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = this.edge2 == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = this.edge1 == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        return AspectRatioUtil.calculateAspectRatio(left, top, right, bottom);
    }

}
