/*
 * Binds the row showing the current textbook. It writes the version name followed by the content
 * name and picks a background by period. A tap routes to the textbook-choosing screen with the
 * whole entity.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class ChooseTextBookDelegate implements ItemViewDelegate<ChooseTextBookEntity> {

    private Context context;

    public ChooseTextBookDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_choose_text_book;
    }

    @Override
    public void handlerWayForItem(ChooseTextBookEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvChooseTextBook = (TextView) holder.getViewById(R.id.id_practice_choose_text_book);
        //设置唯一即背景色为白色
        if (TextUtils.equals("0", item.period)) {
            holder.getViewById(R.id.base_layout).setBackgroundResource(R.color.ssound_white);
        } else {
            // 设置为白色
            Drawable unCheckBg = ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_f8f8fa_16);
            // The rounded-rectangle drawable is tinted white before it becomes the text view's
            // background.
            ViewUtil.tintDrawable(unCheckBg, R.color.ssound_white);
            tvChooseTextBook.setBackgroundDrawable(unCheckBg);
        }
        // The two names are joined with no separator, e.g. "A" and "B" give "AB".
        tvChooseTextBook.setText(String.format("%s%s", item.textBook.getVersion_name(), item.textBook.getContent_name()));
        tvChooseTextBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity goes to the router whole; it is Parcelable, so it can be carried to
                // the next screen.
                CoreRouter.getInstance().jumpToChooseTextBookActivity(item);
            }
        });
    }
}
