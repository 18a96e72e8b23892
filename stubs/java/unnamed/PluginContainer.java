// Stand-in for the WindVane SDK's web view container interface (its package was lost): the page a
// plugin answers.
package unnamed;

import android.content.Context;

public interface PluginContainer {
    Context getContext();

    /** Runs script in the page. */
    void evaluateJavascript(String script);
}
