// Stand-in for the Orange remote-config SDK's config listener (its package was lost): told the
// values of a namespace after an update check.
package unnamed;

import java.util.Map;

public interface ConfigUpdateListener {
    void onConfigUpdate(String namespace, Map<String, String> valueMap);
}
