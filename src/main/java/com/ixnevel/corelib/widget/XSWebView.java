/*
 * WebView whose touch handling can be switched off, so touches are left unconsumed for its parent
 * to handle.
 */
package com.ixnevel.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class XSWebView extends WebView {


    /**
     * While true, touches get WebView's normal handling; while false, onTouchEvent reports them as
     * unconsumed. It starts true.
     */
    private boolean isIntercept = true;

    public XSWebView(Context context) {
        super(context);
    }

    public XSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            return super.onTouchEvent(ev);
        }
        return false;
    }


    /**
     * The parameter keeps the field's sense: true turns touch handling on.
     */
    public void setTouchable(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }
}
