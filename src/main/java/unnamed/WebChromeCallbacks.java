/*
 * Callback base class whose methods all have empty bodies, so a subclass overrides only the file
 * chooser, progress, icon or title events it needs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

public class WebChromeCallbacks {
  public void onFileChooserRequest(ValueCallback<String[]> valueCallback) {
  }

  public void onLoadProgress(com.uc.webkit.CoreWebView view, int progress) {
  }

  public void onReceiveIcon(com.uc.webkit.CoreWebView view, Bitmap bitmap) {
  }

  public void onReceiveTitle(com.uc.webkit.CoreWebView view, String title) {
  }

  public interface Listener {
  }
}
