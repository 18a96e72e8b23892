/*
 * Delegate for multi-type recycler lists that renders one corrected-essay token with the same look
 * as CorrectResultAdapter. Underscores become spaces, deletion errors in a correct state are
 * struck through, and viewType picks the text color, background fill and underline. The shared
 * drawable is tinted per state before it is set as the background.
 */
package com.galnerex.composition.delegate;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.CorrectResultEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * Description : 大作文批改结果
 *
 */
public class XSCorrectResultDelegate implements ItemViewDelegate<CorrectResultEntity> {
    /**
     * Every item uses the same token layout, whatever its position.
     */
    @Override
    public int getItemType(List items, int postionint) {
        return R.layout.ssound_item_composition_pre;
    }

    /**
     * Strike-through is set only when errorType is a deletion and viewType is
     * CORRECT_SELECT or CORRECT_NO_SELECT. In every other case it is cleared on the reused
     * TextView.
     */
    @Override
    public void handlerWayForItem(CorrectResultEntity item, BaseRecyclerAdapter.RecyclerViewHolder viewHolder,
                                  int position) {
        boolean isError = item.isError;
        TextView textView = (TextView) viewHolder.getViewById(R.id.tvStr);
        View line = viewHolder.getViewById(R.id.line);
        // A token like "a_b" displays as "a b".
        textView.setText(item.content.replaceAll("_", " "));
        // The flag is cleared before any checks. That way the branches below only need to add it,
        // and a reused row does not keep an earlier token's strike.
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (!TextUtils.isEmpty(item.errorType)) {
            // Deletion errors on tokens in any other state stay unstruck.
            if (item.viewType == CorrectResultEntity.TYPE.CORRECT_NO_SELECT || item.viewType ==
                    CorrectResultEntity.TYPE.CORRECT_SELECT) {
                switch (item.errorType) {
                    case "deletion-multiple":
                    case "deletion":
                    case "deletion-conjunction": {
                        //加删除线
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    break;
                    default: {
                        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            }
        }

        // Each filled case tints this drawable before setting it: red for selected errors and
        // refusals, pale red for unselected refusals, green for selected corrections.
        Drawable drawable = ViewUtil.getDrawable(R.drawable
                .ssound_bg_shape_rectangle_full_ffffff_2);

        // Every state sets the background, text color and line visibility, so nothing carries over
        // from a recycled row. A null viewType throws a NullPointerException here.
        switch (item.viewType) {
            case ERROR_NO_SELECT:
                //未被点击的错误判读
                textView.setBackgroundDrawable(null);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_e44141));
                // The underline appears only for this state.
                line.setVisibility(View.VISIBLE);
                break;
            case ERROR_SELECT:
                //被点击过的错误判读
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
            // Same visuals as ERROR_SELECT.
            case REFUSE_SELECT:
                //被点击过的拒判
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_e44141);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            // Pale fill with dark text, so an unselected refusal is marked less strongly than a
            // selected one.
            case REFUSE_NO_SELECT:
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_ffeeee);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_333333));
                line.setVisibility(View.INVISIBLE);
                break;
            // Green fill with white text marks the selected correction.
            case CORRECT_SELECT:
                ViewUtil.tintDrawable(drawable, R.color.ssound_color_80b237);
                textView.setBackgroundDrawable(drawable);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_white));
                line.setVisibility(View.INVISIBLE);
                break;
            // No fill, so only the green text marks an unselected correction.
            case CORRECT_NO_SELECT:
                textView.setBackgroundDrawable(null);
                textView.setTextColor(ViewUtil.getColor(R.color.ssound_color_80b237));
                line.setVisibility(View.INVISIBLE);
                break;
        }

    }

}
