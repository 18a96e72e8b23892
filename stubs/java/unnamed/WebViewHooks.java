// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

public class WebViewHooks {
    public interface ClientActionHandler {
        boolean runClientAction(String action, int i, android.webkit.ValueCallback<String> callback);

        boolean canHandleClient();
    }

    public interface FlagProvider {
        String getFlagString(int flag);
    }
}
