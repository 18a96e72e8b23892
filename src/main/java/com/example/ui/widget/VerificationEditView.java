/*
 * A compound row that inflates a layout holding an icon, an edit field, a right-hand text button
 * and a bottom divider, all configured from XML attributes. The constructors store the attribute
 * values in fields and inflate the children into this view. onFinishInflate then finds those
 * children and applies the stored values, so the fields are ready before that callback runs.
 * Clicks on the right-hand button are forwarded to the OnIconClickListener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import unnamed.DensityUtils;

public class VerificationEditView extends LinearLayout implements View.OnClickListener {

    /**
     * A value that is not above 0 hides the icon.
     */
    private int iconRes;//小图标的资源Id
    /**
     * Left margin in pixels; the default is 6 dp converted to pixels.
     */
    private int iconLeft;//距离左边多少PX
    /**
     * A colour of 0 means the drawable is shown untinted.
     */
    private int tintColor;//涂色
    private String text;//编辑框的内容
    /**
     * Stored in pixels and converted back to sp before it is applied.
     */
    private int textSize;//文字的大小
    private String hint;//提示文字
    private String rightText;//右边按钮的文字
    private boolean showRight;//是否显示右边按钮
    private boolean showBottomLine;//是否显示底边的分割线


    private OnIconClickListener clickListener;

    private ImageView iconView;
    private EditText editText;
    private TextView rightView;
    private View bottomLine;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditView);
        iconRes = typedArray.getResourceId(R.styleable.VerificationEditView_verification_edit_icon, 0);
        iconLeft = typedArray.getDimensionPixelSize(R.styleable.VerificationEditView_verification_edit_icon_left, DensityUtils.dpToPx(context, 6.0F));
        tintColor = typedArray.getColor(R.styleable.VerificationEditView_verification_edit_tint_color, 0);
        text = typedArray.getString(R.styleable.VerificationEditView_verification_edit_text);
        // The default is 15 sp expressed in pixels.
        textSize = typedArray.getDimensionPixelSize(R.styleable.VerificationEditView_verification_edit_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, this.getResources().getDisplayMetrics()));
        hint = typedArray.getString(R.styleable.VerificationEditView_verification_edit_hint);
        rightText = typedArray.getString(R.styleable.VerificationEditView_verification_edit_right_text);
        showRight = typedArray.getBoolean(R.styleable.VerificationEditView_verification_edit_is_show_right, false);
        showBottomLine = typedArray.getBoolean(R.styleable.VerificationEditView_verification_edit_is_show_bottom_line, true);
        // Attaches the inflated children to this view, so findViewById in onFinishInflate can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.ssound_view_verification_edit, this);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.icon);
        editText = (EditText) findViewById(R.id.edit_text);
        rightView = (TextView) findViewById(R.id.right_btn);
        bottomLine = findViewById(R.id.bottom_line);
        //添加小图标
        if (iconRes > 0) {
            Log.d("juese", iconLeft + " mIconLeft   "+pxToDp(iconLeft));
            // The unqualified LayoutParams resolves to LinearLayout.LayoutParams, so the icon's
            // params must be of that type.
            LayoutParams par = (LayoutParams) iconView.getLayoutParams();
            par.setMargins(iconLeft, 0, 0, 0);
            iconView.setLayoutParams(par);
            iconView.setVisibility(View.VISIBLE);
            if (tintColor != 0) {
                try {
                    Drawable mDrawable = ContextCompat.getDrawable(getContext(), iconRes);
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    mDrawable = DrawableCompat.wrap(mDrawable.mutate());
                    DrawableCompat.setTint(mDrawable, tintColor);
                    iconView.setImageDrawable(mDrawable);
                } catch (Exception e) {
                }
            } else {
                iconView.setImageResource(iconRes);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        //编辑框的显示
        editText.setText(text);
        editText.setHint(hint);
        Log.d("juese", "mEditTitleSize   "+pxToSp(textSize));
        // setTextSize(float) takes sp. Example: 45 px at a scaledDensity of 3 becomes 15 sp, which
        // renders as 45 px again.
        editText.setTextSize(pxToSp(textSize));

        //右边按钮
        if (showRight) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(View.GONE);
        }
        //底部线条
        if (showBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);

        }
    }

    /**
     * 像素转为SP
     * @param px  value of px
     * @return  value of sp
     */
    private float pxToSp(float px){
        // scaledDensity includes the user's font scale, matching how setTextSize turns sp back
        // into pixels.
        final float scale = this.getResources().getDisplayMetrics().scaledDensity;
        return px / scale;

    }

    private   float pxToDp(int px) {
        // Used only for the log output.
        final float scale = this.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * Returns the button view itself, not its text.
     */
    public TextView getRightViewText() {
        return rightView;
    }

    public void setRightViewText(String text) {
        rightView.setText(text);
    }

    public EditText getEditTextView() {
        return editText;
    }


    /**
     * rightView is assigned in onFinishInflate, so calling this earlier dereferences null.
     */
    public void setBaseOnClickListener(OnIconClickListener clickListener) {
        this.clickListener = clickListener;
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes this whole row to the listener, not the clicked button.
            clickListener.onIconClick(this);
        }
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }

}
