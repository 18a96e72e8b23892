package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UriUtils {
    /**
     * Query parameters of a hierarchical URI, first value of each key; empty for opaque URIs.
     */
    public static Map<String, Object> getQueryParams(Uri uri) {
        Map<String, Object> params = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }
}
