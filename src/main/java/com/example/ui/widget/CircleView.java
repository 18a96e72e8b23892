/*
 * Draws an arc that grows clockwise from the top, 0 to 360 degrees, over a set time. beginSweep
 * spawns a thread that locks the shared AnimationThread object and calls its run() directly, so
 * that object serves as a reusable task and is not start()ed here. Each step reports an angle
 * through ProgressListener, which stores it in sweepAngle and posts a redraw; start and end events
 * reach AnimationListener on the main thread via mainHandler. resetSweep stops the loop and clears
 * the arc.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;

/**
 * 圆形进度View: 按设定时间从0绘制到360度的圆弧
 */
public class CircleView extends View {
    //动画状态
    private final int resetAngle = -1; // 重置时的角度，绘制时归零
    /**
     * Written from the worker through ProgressListener and from the main thread; -1 (resetAngle)
     * marks a pending reset.
     */
    private int sweepAngle ; // 角度
    // 画笔参数
    private Paint paint;
    private int strokeWidth;
    private int viewWidth;
    private int viewHeight;
    private Context context;
    private RectF arcRect; // 画圆弧的子Rect
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;// 动画接口
    /**
     * One instance serves every sweep; setCycleDuration prepares it before each run.
     */
    private AnimationThread animationThread; // 动画线程

    // Contructor Methods
    public CircleView(Context context) { this(context,null); }
    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 线条宽度 默认2dp
        strokeWidth = dpToPx(2);
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        // The same width also insets arcRect, which keeps the stroke inside the view bounds.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE); // 空心圆
        paint.setColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));


        animationThread = new AnimationThread();
        // Runs on the worker thread, hence postInvalidate rather than invalidate.
        animationThread.setProgressListener(angle -> {
            sweepAngle = angle;
            postInvalidate();
        });

        animationThread.setAnimationCallback(new AnimationCallback() {
            @Override
            public void onAnimationStart() {
                // Posted so the listener always runs on the main thread even though the worker
                // fires it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(animationListener != null) {
                            animationListener.onSweepStart();
                        }
                    }
                });
            }
            @Override
            public void onAnimationEnd() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 回调通知
                        sweepAngle = 0;
                        if(animationListener != null) {
                            animationListener.onSweepEnd();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Inset by the stroke width on each side; e.g. a 100px square with a 6px stroke draws the
        // arc in the box from 6 to 94.
        arcRect = new RectF(strokeWidth,strokeWidth,viewWidth - strokeWidth,viewHeight-strokeWidth);
    }

    /**
     * Reads the worker's volatile running flag, which is true for the length of a run.
     */
    public boolean isRunning(){ return animationThread.running; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(sweepAngle <= 360) {
            // A reset leaves -1 here, so the next draw turns it into 0 and draws an empty arc.
            if( sweepAngle == resetAngle) {
                sweepAngle = 0;
            }
        }
        // -90 degrees is the top; a positive sweep goes clockwise.
        canvas.drawArc(arcRect, -90f,sweepAngle,false,paint);
    }

    public void setPaintColor(int color) { paint.setColor(color);}

    private long progressTime;
    public void setProgressTime(long progressTime){
        this.progressTime = progressTime;
    }

    /**
     * Set progressTime first; with 0 the 361 steps run without pauses. Overlapping calls run one
     * after another.
     */
    public void beginSweep(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progressTime is read here, when the sweep actually starts under the lock, not
                // when beginSweep was called.
                synchronized (animationThread) {
                    // Resets animationValue to 0 so every run counts from the start.
                    animationThread.setCycleDuration(progressTime);
                    animationThread.run();
                }
            }
        }).start();
    }

    public void resetSweep(){
        // This only clears running. The worker loop sees it after its current sleep of up to
        // one frame (sleepCycle ns).
        animationThread.interrupt();  // 强行停止动画
        // Since interrupt also sets interrupted, the stopped run skips onAnimationEnd.
        sweepAngle = resetAngle;
        postInvalidate();
    }

    public void setSweepAngle(int angle) {
        this.sweepAngle = angle;
        invalidate();
    }

    public void setWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }



    private int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel; e.g. 2dp at density 2.75 gives 5.5 + 0.5, so
        // 6px.
        return (int) (dpValue * scale + 0.5f);
    }


    // Animation 动画内部类
    class AnimationThread extends Thread {
        //进程管理流程
        private final int maxFrames = 361;
        private int animationValue ;
        private long sleepCycle;  // 每一帧的停顿时间, in nanoseconds
        private volatile boolean running = false; // 是否正在运行动画，阻断会立刻停止
        private volatile boolean interrupted = false;// 是否被打断
        private ProgressListener progressListener;
        private AnimationCallback animationCallback;

        public AnimationThread(){}

        public void setProgressListener(ProgressListener listener){
            this.progressListener =listener;
        }

        public void setAnimationCallback(AnimationCallback callback){
            this.animationCallback = callback;
        }

        // 启动之前调用该方法设置时间
        public void setCycleDuration(long progressTime){
            // 进度条圈 只需要一个进度值变化即可
            this.animationValue = 0; // 清除上一个周期的进度
            // 361 frames report angles 0 to 360, ending on a full circle. Kept in nanoseconds, so
            // 1000 ms gives about 2.77 ms per frame and the frames add up to the whole second.
            sleepCycle = progressTime * 1000000L / maxFrames;
            System.out.println(" sleepCycle " + " " + sleepCycle);
        }

        @Override
        public void interrupt() {
            super.interrupt();
            running = false; // 手动终止
            // Marks the stop as external so run() skips the end callback and then clears the flag
            // itself.
            interrupted = true;
        }

        @Override
        public void run() {
            super.run();
            // Both flags are cleared at the start of each run, so a stop from an earlier sweep
            // does not carry over.
            running = true;interrupted = false;
            System.out.println("Animation Start ....." + " " + System.currentTimeMillis());
            if(animationCallback!=null) animationCallback.onAnimationStart();

            // Runs at least one frame; ends after angle 360 or once interrupt clears running.
            do {
                System.out.println("animationValue :  " + animationValue);
                // Reports before incrementing, so angles go 0 through 360.
                if(progressListener!=null) progressListener.onAngleChanged(animationValue);
                animationValue++;
                try {

                    // Splits nanoseconds into milliseconds plus the rest; e.g. 2770083 ns sleeps 2
                    // ms and 770083 ns.
                    Thread.sleep(sleepCycle / 1000000L, (int) (sleepCycle % 1000000L)); // 这里是停顿时间 progressTime / 361
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }while (animationValue < maxFrames && running); // 结束条件 and 阻断条件

            if(animationCallback!=null && !interrupted ) { // 被打断时不回调结束
                System.out.println(" onAnimation End ....");
                animationCallback.onAnimationEnd();
            }
            // Clears both flags so isRunning turns false and the next run starts fresh.
            interrupted = false;running = false;
            System.out.println("Animation End ....." + " " + System.currentTimeMillis());
        }
    }

    /** Implement those method when need change sweepAngle*/
    public interface ProgressListener {
        void onAngleChanged(int angle);
    }

    // 当一个动画请求周期时，这些方法会被调用
    public interface AnimationCallback{
        void onAnimationStart();
        void onAnimationEnd();
    }

    /**
     * onSweepEnd is not called for a sweep stopped by resetSweep.
     */
    public interface AnimationListener{
        void onSweepStart();
        void onSweepEnd();
    }
    public void setmAnimationListener(AnimationListener mAnimationListener) {
        this.animationListener = mAnimationListener;
    }
}
