/*
 * Shows a play icon that swaps to an animated image while audio plays, optionally ending itself
 * after a set duration. Attributes read in the constructor choose the images, backgrounds and icon
 * size, and onFinishInflate looks up the two inflated children and applies them, so it must run
 * before any play call. startPlaying hides the static icon and, when playTime is nonzero, posts a
 * delayed message whose handler calls onPlayFinished, with progress start and end reported to the
 * listener. stopPlaying restores the static icon and removes any pending timeout.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ProgressListener;
import unnamed.ViewUtil;

/**
 * 播放区域容器
 */


public class PlayView extends RelativeLayout
{
    private Context context;

    /**
     * 默认状态下的图片ID，用于前面的三角形图标
     */
    private int normalImageRes;
    /**
     * 默认状态下三角形图标的背景
     */
    private int normalImageBgRes;
    /**
     * 默认状态下的图片ID，用于后面的gif图标
     */
    private int normalGifRes;
    /**
     * 容器的背景色
     */
    private int bgRes;

    private int enabledBgColor, disabledBgColor, accentColor;

    /**
     * 是否需要显示灰色背景
     */
    private boolean needGrayBg;

    /**
     * gif图的宽度和高度
     */
    private int gifWidth, gifHeight;

    private boolean playing;

    /**
     * 播放时长
     */
    private long playTime;
    /**
     * 未播放时显示的三角形图片
     */
    private ImageView playImage;
    /**
     * 播放时显示的gif图
     */
    private SimpleDraweeView gifImage;

    private ProgressListener progressCallback;

    /**
     * Created without an explicit Looper, so it runs on the thread that built the view; message
     * 100 is the playback timeout posted by startPlaying.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == 100)
            {
                onPlayFinished();
            }
            return true;
        }
    });

    public PlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayView);

        normalImageRes = typedArray.getResourceId(R.styleable.PlayView_play_normal_image, 0);
        needGrayBg = typedArray.getBoolean(R.styleable.PlayView_play_need_gray_bg, true);
        normalImageBgRes = typedArray.getResourceId(R.styleable.PlayView_play_normal_image_bg, 0);
        normalGifRes = typedArray.getResourceId(R.styleable.PlayView_play_normal_gif_image, 0);
        bgRes = typedArray.getResourceId(R.styleable.PlayView_play_bg, 0);
        // Fallback sizes come from DensityUtils.dp2px of 25 and 18; the same width and height are
        // later applied to both the icon and the animated image.
        gifWidth = (int) typedArray.getDimension(R.styleable.PlayView_play_gif_width, DensityUtils.dp2px(context, 25.0F));
        gifHeight = (int) typedArray.getDimension(R.styleable.PlayView_play_gif_height, DensityUtils.dp2px(context, 18.0F));

        typedArray.recycle();

        enabledBgColor = R.color.ssound_color_f6f6f6;
        disabledBgColor = R.color.ssound_color_cccccc;
        accentColor = R.color.ssound_colorAccent;

        // Inflates the children into this layout; they are looked up in onFinishInflate, which the
        // framework calls once this view's XML inflation completes.
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        playImage = (ImageView) findViewById(R.id.iv1);
        gifImage = (SimpleDraweeView) findViewById(R.id.iv2);

        // Starts enabled, which paints the container with bgRes and tints the triangle icon with
        // normalImageBgRes.
        setMyEnable(true);

        ImageLoader.getInstance().loadResourceImage(gifImage, normalGifRes, true);

        setLayoutParams(playImage);
        setLayoutParams(gifImage);
    }

    /**
     * Relies on the child already having layout params from the inflated layout; only width and
     * height are overwritten with gifWidth and gifHeight.
     */
    private void setLayoutParams(View v)
    {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = gifWidth;
        layoutParams.height = gifHeight;
        v.setLayoutParams(layoutParams);
    }

    /**
     * 为容器设置背景色
     */
    private void setContainerBgColor(int bgRes)
    {
        // A zero resource is skipped, so disabling with needGrayBg false leaves the previous
        // container background in place.
        if (bgRes != 0)
        {
            ViewUtil.setShapeBackgroundColor(this, bgRes);
        }
    }

    private void setImageBgColor(int color)
    {
        if (playImage != null && color != 0)
        {
            // normalImageRes is the drawable and the color argument is the tint applied to it.
            ViewUtil.setTintedBackground(playImage, normalImageRes, color);
        }
    }

    private void startProgressCallback()
    {
        if (progressCallback != null)
        {
            progressCallback.startProgress();
        }
    }

    private void endProgressCallback()
    {
        if (progressCallback != null)
        {
            progressCallback.endProgress();
        }
    }

    public void setMyEnable(boolean enabled)
    {
        // When disabled the container turns gray only if needGrayBg is set, while the icon is
        // tinted with disabledBgColor either way.
        setContainerBgColor(enabled ? bgRes : (needGrayBg ? disabledBgColor : 0));
        setImageBgColor(enabled ? normalImageBgRes : disabledBgColor);
        setEnabled(enabled);
    }

    public void startPlaying()
    {
        playImage.setVisibility(GONE);
        gifImage.setVisibility(VISIBLE);
        playing = true;

        if (playTime != 0L)
        {
            // Clears any earlier timeout so restarting before it fires does not end the new
            // playback early; with playTime 0 no timeout is scheduled and no progress callback
            // happens.
            cancelTimeout();
            handler.sendEmptyMessageDelayed(100, playTime);
            startProgressCallback();
        }
    }

    public void onPlayFinished()
    {
        // endProgress is only reported on this path, not from a direct stopPlaying or stopPlay
        // call.
        stopPlaying();

        if (playTime != 0L)
        {
            endProgressCallback();
        }
    }

    public void stopPlaying()
    {
        playImage.setVisibility(VISIBLE);
        gifImage.setVisibility(GONE);
        playing = false;
        cancelTimeout();
    }

    private void cancelTimeout()
    {
        handler.removeMessages(100);
    }

    public void startPlay()
    {
        startPlaying();
    }

    public void stopPlay()
    {
        stopPlaying();
    }

    public boolean isPlaying()
    {
        return playing;
    }


    public void setPlayTime(long playTime)
    {
        this.playTime = playTime;
    }

    public void setProgressCallbackListener(ProgressListener callbackListener)
    {
        this.progressCallback = callbackListener;
    }
}
