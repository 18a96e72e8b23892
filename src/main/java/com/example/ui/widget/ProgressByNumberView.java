/*
 * Draws a rounded horizontal bar filled in proportion to currentNum over totalNum, with a marker
 * icon above the end of the fill whose image and fill color change at 60 and 85 percent. The
 * constructor decodes the three marker bitmaps and takes the icon size from the first one;
 * onLayout caches the view size that onDraw then uses. setCurrentNum redraws immediately, while
 * setTotalNum only takes effect on the next draw.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;

import unnamed.DensityUtils;
import unnamed.ViewUtil;

/***
 * 以数字表示进度的进度条控件，默认总数为 100
 */
public class ProgressByNumberView extends View
{
    private static final int iconLow = R.drawable.ssound_ic_task_read_1;
    private static final int iconMid = R.drawable.ssound_ic_task_read_2;
    private static final int iconHigh = R.drawable.ssound_ic_task_read_3;

    private Context context;

    private GradientDrawable bgDrawable;
    private GradientDrawable progressDrawable;

    private int viewWidth, viewHeight;

    // 基础设置
    private int totalNum = 100; //默认值100
    private int currentNum;
    private int cornerRadius = 180;

    private Bitmap lowBitmap;
    private Bitmap midBitmap;
    private Bitmap highBitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    private Paint paint;

    public ProgressByNumberView(Context context)
    {
        this(context, null);
    }

    public ProgressByNumberView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProgressByNumberView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        bgDrawable = new GradientDrawable();
        progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(cornerRadius);
        bgDrawable.setColor(ViewUtil.getColor(R.color.ssound_white));
        bgDrawable.setCornerRadius(cornerRadius);

        lowBitmap = BitmapFactory.decodeResource(context.getResources(), iconLow);
        midBitmap = BitmapFactory.decodeResource(context.getResources(), iconMid);
        highBitmap = BitmapFactory.decodeResource(context.getResources(), iconHigh);

        // Sizes are taken from the low icon only; the other two are drawn at their own size but
        // positioned as if they matched it.
        bitmapWidth = lowBitmap.getWidth();
        bitmapHeight = lowBitmap.getHeight();

        paint = new Paint();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Half the icon width is reserved on each side so the marker, centred on the fill end,
        // stays inside the view at zero and at full progress; the bar starts DensityUtils.dp2px of
        // 2 below the icon row.
        int myLeft = getPaddingLeft() + bitmapWidth / 2;
        int myTop = getPaddingTop() + bitmapHeight + DensityUtils.dp2px(context, 2.0F);
        int myRight = getPaddingRight() + bitmapWidth / 2;
        int myBottom = viewHeight - getPaddingBottom();

        //剩余框
        bgDrawable.setBounds(myLeft, myTop, viewWidth - myRight, myBottom);
        bgDrawable.draw(canvas);

        // Integer math multiplies before dividing: with width 400, myLeft and myRight 20, and 30
        // of 50, the fill ends at 360 * 30 / 50 + 20 = 236.
        int progressLength = (viewWidth - myLeft - myRight) * currentNum / totalNum + myLeft;

        // The thresholds 60 and 85 are percentages of totalNum. The
        // marker x is shifted by half its width so it centres on the progress end.
        int percent = currentNum * 100 / totalNum;
        // Continuing the example, 30 of 50 gives percent 60, the middle band; anything below 60,
        // including negative counts, takes the first branch.
        if (percent < 60)
        {
            progressDrawable.setColor(ViewUtil.getColor(R.color.ssound_color_fe4c4c));
            canvas.drawBitmap(lowBitmap, progressLength - bitmapWidth / 2, getPaddingTop(), paint);
        } else if (60 <= percent && percent < 85)
        {
            progressDrawable.setColor(ViewUtil.getColor(R.color.ssound_color_0085f1));
            canvas.drawBitmap(midBitmap, progressLength - bitmapWidth / 2, getPaddingTop(), paint);
        } else if (85 <= percent)
        {
            progressDrawable.setColor(ViewUtil.getColor(R.color.ssound_color_009500));
            canvas.drawBitmap(highBitmap, progressLength - bitmapWidth / 2, getPaddingTop(), paint);
        }

        //进度
        progressDrawable.setBounds(myLeft, myTop, progressLength, viewHeight - getPaddingBottom());
        // The fill is drawn after the background and the marker, so it covers the background along
        // its length.
        progressDrawable.draw(canvas);
    }

    /**
     * 设置进度总数
     *
     * @param totalNum 总个数
     */
    public void setTotalNum(int totalNum)
    {
        this.totalNum = totalNum;
    }

    /**
     * 设置当前进度数
     *
     * @param currentNum 当前个数
     */
    public void setCurrentNum(int currentNum)
    {
        this.currentNum = currentNum;
        // Triggers onDraw, which reads both counts, so totalNum should be set first.
        invalidate();
    }
}
