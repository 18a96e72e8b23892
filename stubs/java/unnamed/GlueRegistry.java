// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Glue views of live web views; none exist with the system WebView. */
public class GlueRegistry {
    private static final GlueRegistry INSTANCE = new GlueRegistry();
    public final List<com.uc.sdk_glue.GlueView> glueViews = new CopyOnWriteArrayList<>();

    public static boolean isReady() {
        return true;
    }

    public static GlueRegistry getInstance() {
        return INSTANCE;
    }
}
