/*
 * Builds an input row: inflates a layout holding an EditText and may append a clickable view on
 * its right, either a custom layout or an icon taken from attributes. Clicks on that right view go
 * to an OnRightClickListener read at click time, so it can be set after construction. The
 * remaining methods read the trimmed text, switch password masking while updating the icon and
 * cursor, and set the input type or length limit. All view fields are set in the constructor, so
 * every method may be called right after construction.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ui.R;

import unnamed.DensityUtils;

/**
 * 通用EditText
 */
public class SEditTextLayout extends LinearLayout {

    private LinearLayout contentLayout;

    private EditText editText;

    /**
     * 右边的布局
     */
    private View rightView;

    /**
     * Sentinel for no custom layout: getResourceId returns it when the attribute is missing.
     */
    private final int defaultLayoutRes = -1;

    /**
     * 自定义layout资源id
     */
    private int customLayoutRes;

    /**
     * 输入提示
     */
    private String hint;

    /**
     * 右边按钮icon
     */
    private Drawable rightIcon;

    /**
     * 密码 是否显示
     */
    private boolean passwordHidden;

    /**
     * 右边按钮的点回调
     */
    private OnRightClickListener rightClickListener;

    public SEditTextLayout(Context context) {
        this(context, null);
    }

    public SEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read through the theme with defStyleAttr, so a style may supply these values.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.SEditText, defStyleAttr, 0);
        customLayoutRes = array.getResourceId(R.styleable.SEditText_res_layout, defaultLayoutRes);
        hint = array.getString(R.styleable.SEditText_et_hint);
        rightIcon = array.getDrawable(R.styleable.SEditText_res_src);
        array.recycle();
        // Runs after the attributes are read because it uses hint, customLayoutRes and rightIcon.
        initViews();
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the text field's focus whenever this view leaves the window.
        editText.clearFocus();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ssound_layout_edit_text, this);

        // 内容控件
        contentLayout = (LinearLayout) findViewById(R.id.id_et_layout);
        editText = (EditText) findViewById(R.id.id_et_txt);

        // An empty or missing hint leaves whatever hint the inflated layout has.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        // A custom layout wins over rightIcon; if both are set the icon is ignored.
        if (customLayoutRes != defaultLayoutRes) {
            // Inflated without a parent, so its root's own layout params are dropped and it is
            // added with WRAP_CONTENT both ways.
            View customRightView = inflater.inflate(customLayoutRes, null);
            int rightViewMargin_ = 10;
            int rightViewMargin_2 = 5;
            int rightViewHorizontalMargin = DensityUtils.dp2px(getContext(), rightViewMargin_);
            int rightViewVerticalMargin = DensityUtils.dp2px(getContext(), rightViewMargin_2);
            // 10 dp across and 5 dp up and down, applied as padding, so the clickable area grows
            // with it.
            customRightView.setPadding(rightViewHorizontalMargin, rightViewVerticalMargin, rightViewHorizontalMargin, rightViewVerticalMargin);
            contentLayout.addView(customRightView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            customRightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            rightView = customRightView;
        } else if (rightIcon != null) {
            ImageView rightIconIv = new ImageView(getContext());
            rightIconIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            rightIconIv.setImageDrawable(rightIcon);
            rightView = rightIconIv;
            // The icon fills the row's height and takes its natural width.
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            contentLayout.addView(rightIconIv, iconParams);
        }
    }

    /**
     * Surrounding whitespace is removed, so input "  abc " returns "abc".
     */
    public String getEditText() {
        return editText.getText().toString().trim();
    }

    public View getRightView() {
        return rightView;
    }

    /**
     * 密码显示与隐藏切换
     */
    public void togglePasswordVisibility() {
        // passwordHidden starts false, so the first call takes the else branch: it shows the see
        // icon, switches to a visible password type and sets the flag true; the next call masks
        // the text again. The icon changes only when the right view is an ImageView.
        if (passwordHidden) {
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageResource(R.drawable.ssound_ic_pass_word_unsee);
            }
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageResource(R.drawable.ssound_ic_pass_word_see);
            }
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordHidden = !passwordHidden;
        // Changing the input type can move the cursor, so it is put back after the last character;
        // an EditText's text is an Editable, which is Spannable.
        CharSequence text = editText.getText();
        // 设置光标
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Replaces the whole input type, including any password type set by togglePasswordVisibility,
     * without changing passwordHidden or the icon.
     */
    public void setEtInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * 修改内容最大长度
     */
    public void setEtMaxLength(int len) {
        // Also limits the field to one line, and the new filter array replaces any filters set
        // before.
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
    }

    public interface OnRightClickListener {
        void onClickRight(View view);
    }
}
