/*
 * Shows a summary text with blanks and lays an editable input over each blank. loadSummary passes
 * the text, saved answers and prompts to a FillBlankController, with this view as its callback.
 * The controller is built in the constructor around the content view. onComplete then receives the
 * blank spans and clears the inputs from any earlier load. For each span that has bounds, it
 * inflates a prompt-and-input item and places it over the span's rectangle inside the content
 * view. Edits in any input are reported through the TextChangeListener, keyed by the span's id.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.DensityUtils;
import unnamed.FontHelper;
import unnamed.KeyPlaceKeyboardHelper;
import unnamed.BlankSpan;
import unnamed.FillBlankController;
import unnamed.SummaryItemClickListener;

/**
 * 填词编辑
 */
public class XSSummaryTestView extends RelativeLayout implements BlankSpan.SpanOwner, FillBlankController.FillCallback, View.OnClickListener {

    /**
     * Text view in which the blank spans are measured; item positions are offset by its left and
     * top.
     */
    private TextView contentView;
    /**
     * Extra height in pixels (6dp) added to each input item beyond its span's height.
     */
    private int padding;
    private FillBlankController itemManager;
    private TextChangeListener textWatcher;

    public void setSafeKeyboard(KeyPlaceKeyboardHelper safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }


    /**
     * Optional; when set, each input created in onComplete is attached to it.
     */
    private KeyPlaceKeyboardHelper safeKeyboard;


    public XSSummaryTestView(Context context) {
        this(context, null);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before the controller is created, because the controller is built around
     * contentView.
     */
    public XSSummaryTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = DensityUtils.dp2px(context, 6.0F);
        initView(context);
        itemManager = new FillBlankController(this, contentView);
        itemManager.setItemClickListener(new SummaryItemClickListener(this));
    }


    public void setTextWatcher(TextChangeListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.ssound_item_summary_layout, this);
        contentView = (TextView) findViewById(R.id.id_tv_content);
        FontHelper.applyDefaultFont(contentView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private String summaryText;


    /**
     * An empty inputs or prompts list leaves every input or prompt blank.
     */
    public void loadSummary(String text, ArrayList<String> inputs, ArrayList<String> prompts) {
        this.summaryText = text;
        Log.e("XSSummaryTestView", "onLoadComplete: " + inputs);
        itemManager.fillBlank(summaryText, inputs, prompts, this);
    }

    // Keeps the content view at index 0 and drops the input views added after it
    private void removeExtraViews() {
        // Example: with the content view and three items, getChildCount() is 4, so views 1 to 3
        // are removed; with only the content view, size is 0 and nothing is removed.
        int size = getChildCount() - 1;
        if (size >= 1) {
            removeViews(1, size);
        }
    }


    @Override
    public void onComplete(List<BlankSpan> list, List<String> inputs, ArrayList<String> promps) {
        Log.e("SpansManager", "onLoadComplete: before : " + getChildCount());
        // Clearing first stops items from a previous load from stacking under the new ones.
        removeExtraViews();
        Log.e("SpansManager", "onLoadComplete: before center : " + getChildCount());
        for (final BlankSpan blankSpan : list) {
            final RectF bounds = blankSpan.bounds;
            // Spans without measured bounds get no input item.
            if (bounds == null) {
                continue;
            }
            // Inflated without a parent, so addView below gives it the RelativeLayout params that
            // layoutItemView then edits; the item must be added before it is laid out.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_item_edit, null, false);

            final TextView promtTv = (TextView) rootView.findViewById(R.id.id_tv_prompt);

            final EditText inputView = (EditText) rootView.findViewById(R.id.id_et_input);
            FontHelper.applyDefaultFont(promtTv);
            FontHelper.applyDefaultFont(inputView);

            if (safeKeyboard != null) {
                safeKeyboard.attachEditText(inputView);
            }
            inputView.setText("");
            blankSpan.editText = inputView;

            addView(rootView);

            layoutItemView(bounds, rootView);

            // When a list is non-empty, it must hold an entry at every span id, or get throws.
            String input = CollectionUtil.isNotEmpty(inputs) ? inputs.get(blankSpan.spanId) : "";
            String prompt = CollectionUtil.isNotEmpty(promps) ? promps.get(blankSpan.spanId) : "";

            // A null input becomes "", so setSelection(input.length()) puts the cursor at the end
            // without a null dereference.
            input = TextUtils.isEmpty(input) ? "" : input;
            promtTv.setText(prompt);
            inputView.setText(input);
            inputView.setSelection(input.length());
            // Focused inputs use the answer colour and unfocused ones the comment colour.
            inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_answer_input_color));

                    } else {
                        inputView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_comment_text_color));

                    }
                }
            });
            // Added after the saved answer is set, so loading does not report a change; later
            // edits report the whole current text with the span id.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (textWatcher != null) {
                        textWatcher.onChange(blankSpan.spanId, s + "");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
        Log.e("SpansManager", "onLoadComplete: after  " + getChildCount());
    }


    private OnItemClickListener itemClickListener;

    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The item takes the span's size plus padding and is offset by the content view's position.
     * Example: bound (10, 20, 110, 60) with the content view at left 8 and top 4 gives width 100,
     * height 40 + padding, leftMargin 18 and topMargin 24. Fractions are truncated by the int
     * casts.
     */
    public void layoutItemView(RectF bound, View child) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

        layoutParams.width = (int) (bound.right - bound.left);
        layoutParams.height = (int) (bound.bottom - bound.top) + padding;

        layoutParams.leftMargin = (int) (contentView.getLeft() + bound.left);
        layoutParams.topMargin = (int) (contentView.getTop() + bound.top);
        child.setLayoutParams(layoutParams);

    }

    /**
     * position is the span id of the edited blank, and word is its full text after the change.
     */
    public interface TextChangeListener {
        void onChange(int position, String word);
    }

    public interface OnItemClickListener {
        void onItemClick(int findIndex);
    }

    @Override
    public void onClick(View v) {
    }


}
