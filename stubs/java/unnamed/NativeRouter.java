// Stand-in for FlutterBoost's native router interface (its package was lost): how a Flutter page
// asks the host to open a page.
package unnamed;

import android.content.Context;

import java.util.Map;

public interface NativeRouter {
    void open(Context context, String url, Map<String, Object> params, int requestCode, Map<String, Object> forResult);
}
