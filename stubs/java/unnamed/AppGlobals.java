// Stand-in for the WindVane SDK's global config (its package was lost): the app context, set when
// the first WVWebView is made.
package unnamed;

import android.content.Context;

public class AppGlobals {
    public static Context appContext;
}
