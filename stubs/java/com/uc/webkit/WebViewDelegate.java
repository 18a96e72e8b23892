// Stand-in for the UC WebView core's web view delegate (held by an adapter only).
package com.uc.webkit;

public interface WebViewDelegate {
}
