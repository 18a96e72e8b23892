/*
 * A RelativeLayout that inflates an image view and loads an AnimationDrawable from the frame_image
 * attribute, showing the drawable's last frame as the resting image and making it loop. A Handler
 * counts down remainingTime in steps of at most one second. When time runs out it calls
 * stopAnimation and notifies the listener. stopAnimation halts the drawable, restores the resting
 * image and drops pending tick messages. Detaching from the window also calls it unless autoCancel
 * was set to false.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;

public class FrameView extends RelativeLayout{

    private int backgroundRes;
    private ImageView frameView;
    private Drawable firstFrame;
    private AnimationDrawable animation;
    private int imageRes;
    private Context context;
    private long remainingTime;
    private OnFrameFinishListener listener;
    /**
     * Each message 100 removes one second from remainingTime and reschedules itself after
     * getTime(). Starting from 2500, the ticks leave 1500, then 500 with a 500 ms delay, and the
     * next tick sees 500 ≤ 1000, so it stops and calls onFinished.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (remainingTime>1000L){
                remainingTime-=1000L;
                handler.sendEmptyMessageDelayed(100,getTime());
            }else{
                stopAnimation();
                if (listener!=null){
                    listener.onFinished();
                }
            }
            return false;
        }
    });
    private boolean autoCancel = true;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FrameView);
        int colorNormal = ContextCompat.getColor(context, R.color.ssound_color_488df1);
        backgroundRes = ta.getResourceId(R.styleable.FrameView_frame_background_color, colorNormal);
        imageRes = ta.getResourceId(R.styleable.FrameView_frame_image, R.drawable.ssound_bg_animation_play_sound);
        ta.recycle();
        LayoutInflater.from(context).inflate(R.layout.ssound_frame_layout,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView = (ImageView) findViewById(R.id.frameIv);
        // The cast needs the frame_image resource to be an animation-list drawable.
        animation = (AnimationDrawable)ContextCompat.getDrawable(context,imageRes);
        // Despite its name, firstFrame holds the drawable's final frame, which is the image shown
        // whenever the animation is stopped.
        firstFrame = animation.getFrame(animation.getNumberOfFrames()-1);
        frameView.setBackgroundDrawable(firstFrame);
        animation.setOneShot(false);
    }



    private long getTime(){
        if (remainingTime> 1000L){
            return 1000L;
        }else{
            return remainingTime;
        }
    }

    public void stopAnimation(){
        animation.stop();
        frameView.setBackgroundDrawable(firstFrame);
        handler.removeMessages(100);
    }

    public void setAutoCancel(boolean autoCancel){
        this.autoCancel = autoCancel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoCancel){
            stopAnimation();
        }
    }

    public void setListener(OnFrameFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFrameFinishListener{
        void onFinished();
    }

}
