// Stand-in for the WindVane SDK's WVWebViewClient: keeps http(s) links in the web view and hands
// other schemes (e.g. galnerex://) to the app's activities.
package android.taobao.windvane.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected final Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            return true;
        }
        return true;
    }
}
