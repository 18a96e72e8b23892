/*
 * Routes a WebView's client callbacks to separately installed targets: event codes go to a
 * WebViewEventHandler, requests are wrapped for an EventSink, client actions go to an extension
 * handler and flag strings come from a flag provider. Each method checks its target for null
 * first, and then does nothing, returns false or returns an empty string, so targets may be set or
 * replaced at any time.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;

public class ChromeClientController extends ClientControllerBase {
  public WebViewHooks.ClientActionHandler extensionCallback;
  public int featureFlags;
  private volatile WebViewEventHandler callbackHandler;
  private volatile WebChromeCallbacks chooserListener;
  private volatile EventSink eventSink = null;
  private boolean initialized = false;
  private HashMap<String, String> pendingValues = null;
  private WebView webView;
  public WebViewHooks.FlagProvider webViewCallback;

  public ChromeClientController(WebView webView) {
    this.webView = webView;
  }

  public final synchronized void setCallbackHandler(WebViewEventHandler handler) {
    this.callbackHandler = handler;
  }

  public final synchronized void setChooserListener(WebChromeCallbacks listener) {
    this.chooserListener = listener;
  }

  @Override
  public final void notifyCallbackHandler() {
    if (this.callbackHandler != null) {
      this.callbackHandler.onNotify();
    }
  }

  @Override
  public final String getFlagString(int flag) {
    WebViewHooks.FlagProvider provider = this.webViewCallback;
    if (provider == null || (this.featureFlags & flag) == 0) {
      return "";
    }
    return provider.getFlagString(flag);
  }

  @Override
  public final void dispatchEvent(RequestInfo request) {
    if (this.eventSink != null) {
      RequestWrapper wrapper = new RequestWrapper(request);
      this.eventSink.dispatch(wrapper);
    }
  }

  @Override
  public final void dispatchEventWithCode(RequestInfo request, int code) {
    if (this.eventSink != null) {
      RequestWrapper wrapper = new RequestWrapper(request);
      this.eventSink.dispatch(wrapper, code);
    }
  }

  @Override
  public final boolean runClientAction(String action, int i, ValueCallback<String> valueCallback) {
    WebViewHooks.ClientActionHandler handler = this.extensionCallback;
    if (handler != null) {
      return handler.runClientAction(action, i, valueCallback);
    }
    return false;
  }

  @Override
  public final boolean canHandleClient() {
    WebViewHooks.ClientActionHandler handler = this.extensionCallback;
    if (handler != null) {
      return handler.canHandleClient();
    }
    return false;
  }

  @Override
  public final void notifyEvent107() {
    if (this.callbackHandler != null) {
      this.callbackHandler.onEvent(this.webView, 107, null);
    }
  }

  // Visibility 0 maps to event 108, any other value to event 109.
  @Override
  public final void notifyVisibilityEvent(int visibility) {
    if (this.callbackHandler != null) {
      this.callbackHandler.onEvent(this.webView, visibility == 0 ? 108 : 109, null);
    }
  }
}
