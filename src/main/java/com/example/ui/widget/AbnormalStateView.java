/*
 * Switches a FrameLayout between three panels: the content declared as its first XML child, a
 * loading indicator and an error view. After inflation it appends the loading/error layout to
 * itself and starts showing loading. setState then shows one panel and hides the other two,
 * playing a fade-in on the shown one and a fade-out on the rest.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.example.ui.R;

/**
 * 多种状态View
 *
 */
public class AbnormalStateView extends FrameLayout {
    private View contentView;// 内容View
    private View abnormalView;//  加载中View 与 错误View的父容器
    private View loadingView; // 加载中View
    private View errorView; // 加载错误View
    private Context context;

    public AbnormalStateView(Context context) {
        super(context);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one XML child, read before the extra layout is appended so index 0 is
        // still the content.
        contentView = getChildAt(0); // 这里认为添加将被当做子View加入
        // Inflating with this as root attaches the layout and returns this container, not the
        // inflated layout's root.
        abnormalView = LayoutInflater.from(context).inflate(R.layout.ssound_view_abnormal, this);

        // Both ids come from the appended layout, found after it is attached.
        errorView = this.findViewById(R.id.load_error);
        loadingView = this.findViewById(R.id.progress);
        /// ============  INIT  ============= ///
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    // set Error View onClickListener
    public void setErrorOnClickListener(OnClickListener listener){
        // Only usable after onFinishInflate, which assigns errorView.
        errorView.setOnClickListener(listener);
    }

    // 1: 成功, 2: 加载中, 3: 错误
    public void setState(int state) {
        // Values other than 1, 2 and 3 change nothing; e.g. setState(3) shows only errorView and
        // fades it in while content and loading get the hide animation.
        switch (state) {
            case 1: {
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                contentView.startAnimation(getAplha0To1());
                errorView.startAnimation(getAplha1To0());
                loadingView.startAnimation(getAplha1To0());
                break;
            }
            case 2: {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha1To0());
                loadingView.startAnimation(getAplha0To1());
                break;
            }
            case 3: {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha0To1());
                loadingView.startAnimation(getAplha1To0());
                break;
            }
        }
    }

    /**
     * Loads a fresh Animation on each call, so the three views never share one instance.
     */
    public Animation getAplha1To0(){
        return AnimationUtils.loadAnimation(context, R.anim.ssound_anim_alpha_hide);
    }

    public Animation getAplha0To1() {
        return AnimationUtils.loadAnimation(context, R.anim.ssound_anim_alpha_show);
    }
}
