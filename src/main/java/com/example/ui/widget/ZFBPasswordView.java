/*
 * An edit text that draws its own box, a rounded outline split into passwordLength equal cells,
 * and draws each typed character in its own cell. onTextChanged caches the text and its length and
 * invalidates, and onDraw renders from that cache. onDraw does not call super, so the EditText's
 * normal text drawing is replaced. The constructor converts the defaults to pixels, lets XML
 * attributes override them, configures the paints and installs a length filter. Once the text
 * reaches passwordLength characters, InputCallback receives it.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example.ui.R;

import unnamed.DensityUtils;

public class ZFBPasswordView extends AppCompatEditText {
    //边框颜色 默认浅灰色
    private int borderColor = Color.LTGRAY;
    //边框宽度 默认0.5
    private float borderWidth = 0.5f;
    //边框弧度 默认3
    private float borderRadius = 3f;
    //密码个数 默认6个
    private int passwordLength = 6;
    //密码颜色 默认浅灰色
    private int passwordColor = Color.LTGRAY;
    //密码画笔宽度
    private float passwordWidth = 1f;
    //密码点半径
    private float passwordRadius = 3f;
    /**
     * passwordPaint draws the characters; borderPaint draws the outline and the cell dividers.
     */
    private Paint passwordPaint;
    private Paint borderPaint;
    /**
     * Written by onTextChanged and read by onDraw.
     */
    private int inputLength;
    private String inputText;
    private InputCallback inputCallback;
    /**
     * The character size in pixels (20 sp), also used to offset the glyphs within each cell.
     */
    private int textSize;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = DensityUtils.spToPx(context, 20.0F);
        passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Scales by scaledDensity, then truncates. Example: 0.5 at a scaledDensity of 3 becomes
        // 1.5, stored as 1.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);
        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, dm);
        // Any attribute that is absent keeps the converted default.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ZFBPasswordView,
                0, 0);
        borderColor = typedArray.getColor(R.styleable.ZFBPasswordView_pivBorderColor, borderColor);
        borderWidth = typedArray.getDimension(R.styleable.ZFBPasswordView_pivBorderWidth, borderWidth);
        borderRadius = typedArray.getDimension(R.styleable.ZFBPasswordView_pivBorderRadius, borderRadius);
        passwordLength = typedArray.getInt(R.styleable.ZFBPasswordView_pivPasswordLength, passwordLength);
        passwordColor = typedArray.getColor(R.styleable.ZFBPasswordView_pivPasswordColor, passwordColor);
        passwordWidth = typedArray.getDimension(R.styleable.ZFBPasswordView_pivPasswordWidth, passwordWidth);
        passwordRadius = typedArray.getDimension(R.styleable.ZFBPasswordView_pivPasswordRadius, passwordRadius);
        typedArray.recycle();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setTextSize(textSize);
        // The length filter is set here and again whenever setPasswordLength changes the drawn
        // cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Integer half of the height, so the ends are fully rounded; this replaces any radius from
        // XML or setBorderRadius on every draw.
        borderRadius = height / 2;

        RectF rectF = new RectF(0, 0, width, height);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        // Paint draws with FILL by default, so this fills the box in borderColor. The white fill
        // inset by 1 px then leaves a 1 px outline.
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);
        RectF rectF1 = new RectF(rectF.left + 1, rectF.top + 1, rectF.right - 1, rectF.bottom - 1);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);
        canvas.drawRoundRect(rectF1, borderRadius, borderRadius, borderPaint);



        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        for (int i = 1; i < passwordLength; i++) {
            // Integer division. Example: width 600 and 6 cells put dividers at 100, 200, 300, 400
            // and 500.
            float x = (width * i) / passwordLength;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }

        // The baseline for the glyphs. Example: height 100 and textSize 60 give 50 + 30 = 80.
        float startY = (height / 2) + (textSize / 2);
        float textWidth = width / passwordLength / 2;
        for (int i = 0; i < inputLength; i++) {
            float temp;
            if (i > 0) {
                // With width 600, 6 cells and textSize 60, cell half-width is 50. The first
                // character is drawn at 35, and the second at 100 + 50 - 15 = 135.
                temp = ((width * i) / passwordLength) + textWidth - (textSize / 4);
            } else {
                temp = (width * i) / passwordLength + textWidth - (textSize / 4);
            }
            canvas.drawText(inputText.substring(i, i + 1), temp, startY, passwordPaint);
        }

        // Keeps the cursor after the last character on each draw.
        setSelection(inputText.length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputLength = text.toString().length();
        inputText = text.toString();
        invalidate();
        // Fires whenever a change leaves the text at full length, including replacing one
        // character; the length filter keeps it from growing past that.
        if (inputLength == passwordLength && inputCallback != null) {
            inputCallback.onFinish(text.toString());
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // onDraw resets borderPaint's stroke width to 1 before each use.
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        // The new filter applies only to later edits, so existing text longer than the new length
        // stays.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        invalidate();
    }

    public interface InputCallback {
        void onFinish(String str);
    }
}
