/*
 * WebView that sets itself up for JavaScript and shows an inflated ProgressBar child while its
 * first page loads. It reports progress and the first completed page to an optional
 * DynamicWebViewCallBack. Its two inner clients share the outer view's state: the Chrome client
 * feeds progress to the bar and the callback. The view client shows the bar on page start, removes
 * it on the first finish and sets mIsPageFinished. Register the callback before initWebView loads
 * a URL, or the finish notification can be missed.
 */
package com.ixnevel.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixnevel.corelib.R;

import unnamed.DensityUtils;

public class DynamicWebView extends WebView {

  private static final String TAG = "DynamicWebView";
  private RelativeLayout mProgressLayout;
  private ProgressBar mProgressBar;
  private int mProgressLayoutHeight;

  public DynamicWebView(Context context) {
    super(context);
    init(context);
  }

  public DynamicWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Becomes true on the first onPageFinished and is never reset here, so only the first finish
   * removes the bar and notifies the callback.
   */
  boolean mIsPageFinished = false;

  public DynamicWebViewCallBack mOnViewPagerPageFinished;

  @JavascriptInterface private void init(Context context){
    mProgressLayoutHeight = DensityUtils.dpToPx(context,44);
    initProgressView(context);

    WebSettings settings = getSettings();
    settings.setSavePassword(false); // 不保存密码
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setJavaScriptEnabled(true); //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
    // Both clients are inner classes, so they reach this view's progress bar, flag and callback.
    setWebViewClient(new BridgeWebViewClient());
    setWebChromeClient(new BridgeWebChromeClient());
  }



  public void setDynamicWebViewCallBack(DynamicWebViewCallBack onViewPagerPageFinished){
    this.mOnViewPagerPageFinished = onViewPagerPageFinished;
  }


  private void initProgressView(Context context){
    // Clears any existing child views, so the bar becomes the only child.
    removeAllViews();
    //初始化progressbar
    mProgressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.ssound_include_progress_view, this, false);
    addView(mProgressBar);
  }

  public void initWebView(String webUrl) {
    loadUrl(webUrl);
  }


  public boolean isPageFinished(){
    return mIsPageFinished;
  }

  public WebView getWebView(){
    return this;
  }

  class BridgeWebViewClient extends WebViewClient {

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // the default implementation cancels the load
      super.onReceivedSslError(view, handler, error);
      Log.d(TAG,"onReceivedSslError - handler: " + handler + " error: " + error.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.d(TAG,"url: " + url);
      // URLs containing this address are swallowed: returning true without loading leaves the
      // current page in place.
      if (url.contains("https://acs.m.taobao.com/")) {
        return true;
      }
      // Any URL that contains an http or https scheme anywhere is loaded in this same view.
      // Anything else, such as a custom scheme, is neither loaded nor handed off, because true is
      // returned in every case.
      if (url.contains("http://") || url.contains("https://")) {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Log.d(TAG,"正在加载中....");
      // After the first finish the bar is no longer a child, so from then on this only changes a
      // detached view.
      if(!mProgressBar.isShown()){
        mProgressBar.setVisibility(VISIBLE);
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      Log.d(TAG,"加载完成: " + url);
      if(!mIsPageFinished) {
        // Removing all children takes the progress bar out of the view hierarchy.
        DynamicWebView.this.removeAllViews();
        if(mOnViewPagerPageFinished != null){
          mOnViewPagerPageFinished.onViewPagerPageFinished(view);
        }
        mIsPageFinished = true;
      }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      // WebResourceRequest.getUrl exists only from API 21; the request always goes on to the
      // default handling.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Log.e(TAG, "WebResourceResponse WebResourceRequest: " + request.getUrl());
      }
      return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      Log.d(TAG,"onReceivedError - WebResourceRequest: " + request + " WebResourceError: " + error);

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      // The status code and request headers are logged only from API 21 on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Log.d(TAG,"onReceivedHttpError - WebResourceRequest: " + request.getUrl() + "  WebResourceError: " + errorResponse.getStatusCode());
        Log.d(TAG,"onReceivedHttpError - WebResourceRequest: " + request.getRequestHeaders());
      }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {
      // This older-signature callback only logs after the default handling has run.
      super.onReceivedError(view, errorCode, description, failingUrl);
      Log.d(TAG,"onReceivedError - errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);

    }
  }

  class BridgeWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      Log.d(TAG,"newProgress: " + newProgress);
      // Values up to 20 are raised to 20 so the bar never looks empty: 5 becomes 20 and 60 stays
      // 60. The callback receives the raised value too.
      if(newProgress <=20) newProgress = 20;
      mProgressBar.setProgress(newProgress);
      if(mOnViewPagerPageFinished != null){
        mOnViewPagerPageFinished.onProgressChanged(view,newProgress);
      }

    }
  }




  /**
   * Implemented by the owner: onProgressChanged fires on every progress update, and
   * onViewPagerPageFinished fires once, after the first page finishes.
   */
  public interface DynamicWebViewCallBack {

    void onProgressChanged(WebView view, int newProgress);

    void onViewPagerPageFinished(WebView view);
  }

}
