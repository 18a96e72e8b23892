/*
 * Supplies a View on request.
 */
package unnamed;

import android.view.View;

public interface ViewProvider {
    View getView();
}
