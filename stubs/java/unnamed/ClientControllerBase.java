// Stand-in for a UC WebView core type (its package was lost); only the members the app's copies of
// the SDK's glue use.
package unnamed;

import android.webkit.ValueCallback;

public abstract class ClientControllerBase {
    public abstract void notifyCallbackHandler();

    public abstract String getFlagString(int flag);

    public abstract void dispatchEvent(RequestInfo request);

    public abstract void dispatchEventWithCode(RequestInfo request, int code);

    public abstract boolean runClientAction(String action, int i, ValueCallback<String> valueCallback);

    public abstract boolean canHandleClient();

    public abstract void notifyEvent107();

    public abstract void notifyVisibilityEvent(int visibility);
}
