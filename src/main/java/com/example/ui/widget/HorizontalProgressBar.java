/*
 * Draws a percent-labelled bar on its own, without calling ProgressBar's drawing. The constructor
 * lets styled attributes override the field defaults. onMeasure fixes the height and caches
 * contentWidth, and onDraw places the reached line, the "N%" label and the unreached line along
 * the vertical centre using that cached width.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.example.ui.R;

/**
 * Progress bar drawn as a reached line and an unreached line at the vertical centre, with the
 * percent text between them. While the text is shown, space the width of the text is kept free at
 * the right end.
 */
public class HorizontalProgressBar extends ProgressBar {

    protected int textColor = 0xFFFC00D1;
    /**
     * Field initialisers run after the ProgressBar constructor returns, so getResources is
     * available for these dp and sp conversions.
     */
    protected int textSize = spToPx(10);

    protected int textOffset = dpToPx(10);

    protected int reachedBarHeight = dpToPx(2);
    protected int reachedColor = 0xFFFC00D1;


    protected int unreachedColor = 0xFFD3D6DA;
    protected int unreachedBarHeight = dpToPx(2);

    protected boolean textVisible = true;

    protected Paint paint = new Paint();

    protected int contentWidth;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever its mode. contentWidth, the width between
        // the horizontal paddings, is what onDraw treats as the full bar length.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }


    /**
     * EXACTLY uses the given size. Otherwise the height is the vertical padding plus the largest
     * of the two bar heights and the text height, capped by the size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            float textHeight = paint.descent() - paint.ascent();
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        textColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, 0xFFFC00D1);
        textSize = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);

        // The reached colour falls back to the text colour read just above.
        reachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
        unreachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFD3D6DA);
        reachedBarHeight = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, reachedBarHeight);

        unreachedBarHeight = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
        textOffset = (int) a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, textOffset);
        // Any non-zero visibility value hides the label. The attribute's default of 0 keeps it
        // shown.
        int textVisible = a.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0);
        if (textVisible != 0) {
            this.textVisible = false;
        }
        a.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight() / 2);    //让下面的视图绘制全部 从原点开始计算
        // 是否到达右端
        boolean reachRight = false;
        float progress = getProgress() * 1.0f / getMax();
        // The bar end is cut to whole pixels. For example, contentWidth 300 with progress 50 of
        // max 100 gives 150.
        float progressX = (int) (contentWidth * progress);
        String progressText = getProgress() + "%";
        float textWidth = paint.measureText(progressText);
        float textHeight = paint.descent() - paint.ascent();
        // A label that would run past the end is pinned so its right edge meets it. With width
        // 300, a 30px label and progress 95, 285 + 30 > 300, so the label moves to 270 and no
        // unreached line is drawn.
        if (textVisible && progressX + textWidth > contentWidth) {
            progressX = contentWidth - textWidth;
            reachRight = true;
        }
        // Half the offset, by integer division, is left as a gap before the label. With textOffset
        // 20 and the label at 150, the reached line ends at 140.
        float endX = textVisible ? progressX - textOffset / 2 : progressX;
        if (endX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }

        if (textVisible) {
            paint.setColor(textColor);
            // A baseline of textHeight/2 minus descent centres the glyph box on the bar line,
            // which lies at y 0 after the translate.
            canvas.drawText(progressText, progressX, textHeight / 2 - paint.descent(), paint);
        }

        // Continuing the example, the unreached line starts at 150 + 30 + 10 = 190 and runs to
        // contentWidth.
        float startX = textVisible ? progressX + textWidth + textOffset / 2 : progressX;
        if (!reachRight && startX < contentWidth) {
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(startX, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
