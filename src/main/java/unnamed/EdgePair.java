/*
 * Mutable holder for two crop edges, which EdgeResizer reorders in place to mark the leading edge.
 */
package unnamed;

import com.edmodo.cropper.cropwindow.edge.Edge;

public class EdgePair {
    public Edge first;
    public Edge second;

    public EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
