// Stand-in for the WindVane SDK's WVWebChromeClient (its package was lost): a WebChromeClient that
// knows its context.
package unnamed;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WvWebChromeClient extends WebChromeClient {
    protected final Context mContext;

    public WvWebChromeClient(Context context) {
        mContext = context;
    }
}
