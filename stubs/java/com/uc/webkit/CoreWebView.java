// Stand-in for the UC WebView core's web view type (named by callbacks only).
package com.uc.webkit;

public interface CoreWebView {
}
