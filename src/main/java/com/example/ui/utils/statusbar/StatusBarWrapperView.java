/*
 * Builds a vertical LinearLayout that stacks a status-bar-height StatusBarView above a given
 * content view. The constructors are private, so callers use the wrap methods, which run
 * setupStatusBar once. Setup detaches content from its current parent, adds the colored bar only
 * on API 19+ when not full screen, then adds content to fill the rest.
 */
package com.example.ui.utils.statusbar;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.example.ui.R;

import unnamed.StatusBarHelper;

/**
 * 状态栏包装类<br/>
 * 解决沉浸式状态栏问题
 */
public class StatusBarWrapperView extends LinearLayout {
    private View content;
    private StatusBarView statusBarView;

    /**
     * Keeps content for setupStatusBar; the constructor itself adds no children.
     */
    private StatusBarWrapperView(Context context, View content) {
        this(context);
        this.content = content;
    }

    // Constructor
    private StatusBarWrapperView(Context context) {
        this(context, (AttributeSet) null);
    }

    private StatusBarWrapperView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private StatusBarWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static View wrap(Context context, View content){
        StatusBarWrapperView wrapper = new StatusBarWrapperView(context, content);
        wrapper.setupStatusBar(0);
        return wrapper;
    }

    /**
     * statusBarBackground is a color resource id, not a color value; 0 picks the default dark
     * primary color.
     */
    public static View wrap(Context context, View content, int statusBarBackground){
        StatusBarWrapperView wrapper = new StatusBarWrapperView(context, content);
        wrapper.setupStatusBar(statusBarBackground);
        return wrapper;
    }

    private void setupStatusBar(int statusBarBackground){
        if(content!=null) {
            // 移除Content所在的View(这个ViewGroup是DecorView中的)，防止出错!!
            ViewParent parent = content.getParent();
            // Content must have no parent before addView below; this clears every child of that
            // parent, not only content.
            if(parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
        }

        // 全屏时不添加状态栏View
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && content !=null && !StatusBarHelper.isFullScreen) {
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(VERTICAL);
            statusBarView = new StatusBarView(getContext());
            if(statusBarBackground != 0) {
                statusBarView.setBackgroundColor(ContextCompat.getColor(getContext(), statusBarBackground));
            } else {
                statusBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_new));
            }
            addView(statusBarView);

            // This second color overrides the background chosen above, a caller-supplied one
            // included.
            if(!StatusBarHelper.isColorSupported) {
                // 不支持StatusBarColor，适当设置
                setStatusBarColor(ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_second));
            }
        }

        // Runs whether or not the bar was added, so in full screen or below API 19 the wrapper
        // holds only content.
        addView(content,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    /**
     * Takes a resolved color value; does nothing when no bar was added.
     */
    public void setStatusBarColor(int color){
        if(statusBarView!=null) {
            statusBarView.setBackgroundColor(color);
        }
    }
}
