/*
 * Adapter that renders each token of a corrected essay as its own item. It replaces underscores
 * with spaces, strikes through deletion errors shown in a correct state, and colors the text,
 * background and underline by viewType. XSCorrectResultDelegate gives the same look for
 * delegate-based lists.
 */
package com.galnerex.composition.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.BaseLoadingAdapter;
import unnamed.ViewUtil;

public class CorrectResultAdapter extends BaseLoadingAdapter<CorrectResultEntity> {
    /**
     * construct method
     *
     * @param context   context
     * @param mEntities mEntities
     */
    public CorrectResultAdapter(Context context, List<CorrectResultEntity> mEntities) {
        // Every item uses the single token layout.
        super(context, R.layout.ssound_item_composition_pre, mEntities);
    }

    @Override
    protected void convert(BaseViewHolder holder, CorrectResultEntity item) {
        TextView textView = holder.getView(R.id.tvStr);
        View line = holder.getView(R.id.line);
        // Underscores become spaces, so "a_b" shows as "a b".
        textView.setText(item.content.replaceAll("_", " "));
        // Each branch below either sets or clears the strike-through flag. This matters because
        // holders are reused and would otherwise keep a previous token's flag.
        if (!TextUtils.isEmpty(item.errorType)) {
            if (item.viewType == CorrectResultEntity.TYPE.CORRECT_NO_SELECT || item.viewType ==
                    CorrectResultEntity
                            .TYPE.CORRECT_SELECT) {
                // The three deletion types, checked only on CORRECT_NO_SELECT and CORRECT_SELECT
                // tokens, are the only case that adds the strike. For example, errorType
                // "deletion" with viewType CORRECT_SELECT gets the strike, while the same
                // errorType with ERROR_SELECT does not.
                switch (item.errorType) {
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction": {
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    break;
                    default: {
                        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Each case that shows a filled background tints this drawable first: red, pale red or
        // green.
        Drawable drawable = ViewUtil.getDrawable(R.drawable
                .ssound_bg_shape_rectangle_full_ffffff_2);

        // A null viewType throws a NullPointerException at this enum switch. ERROR_NO_SELECT is
        // the only state that shows the line view; all the others hide it.
        switch (item.viewType) {
            case ERROR_NO_SELECT:
                textView.setBackgroundDrawable(null);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_e44141));
                line.setVisibility(View.VISIBLE);
                break;
            case REFUSE_SELECT:
            // REFUSE_SELECT shares the selected-error look: a red fill with white text.
            case ERROR_SELECT:
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_e44141);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            case NORMAL:
                textView.setBackgroundDrawable(null);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            // An unselected refusal gets a pale red fill with dark text, unlike the red text used
            // for an unselected error.
            case REFUSE_NO_SELECT:
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_ffeeee);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            case CORRECT_SELECT:
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_80b237);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            case CORRECT_NO_SELECT:
                // No fill; only the text is green.
                textView.setBackgroundDrawable(null);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_80b237));
                line.setVisibility(View.INVISIBLE);
                break;
        }

    }
}
