/*
 * Shows one of two tinted play-icon frames at a time; callers alternate hidePlayView and
 * showPlayView to animate it, and the first frame is shown after inflation.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;

import unnamed.ViewUtil;

/**
 * 由两张图片交替显示的播放图标
 */

public class PlayView2 extends RelativeLayout
{
    /**
     * 两个点播图片
     */
    private ImageView playImage1;
    private ImageView playImage2;


    public PlayView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view_2, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        playImage1 = (ImageView) findViewById(R.id.ivPlay1);    // 第一帧
        playImage2 = (ImageView) findViewById(R.id.ivPlay2);    // 第二帧

        // 绘制
        ViewUtil.setTintedBackground(playImage1, R.drawable.ssound_ic_work_detail_play_mine_1, R.color.ssound_colorAccent);
        // Both frames get the same accent tint, so only their drawables differ.
        ViewUtil.setTintedBackground(playImage2, R.drawable.ssound_ic_work_detail_play_mine_2, R.color.ssound_colorAccent);

        // 播放器初始化时，显示第一帧图片
        setPlayViewVisible(true);
    }

    /**
     * 设置语音播放时的显示效果
     *
     * @param mPlaying 是否显示第一帧
     */
    private void setPlayViewVisible(boolean mPlaying)
    {
        // The two visibilities are always opposite: true shows frame one and false shows frame
        // two, so neither call leaves the control blank.
        playImage1.setVisibility(mPlaying ? VISIBLE : GONE);
        playImage2.setVisibility(mPlaying ? GONE : VISIBLE);
    }

    /**
     * Despite its name this switches to the second frame rather than hiding the control.
     */
    public void hidePlayView()
    {
        setPlayViewVisible(false);
    }

    public void showPlayView()
    {
        setPlayViewVisible(true);
    }
}
