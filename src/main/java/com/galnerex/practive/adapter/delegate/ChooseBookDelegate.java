/*
 * Binds one period row in a recycler list. It shows the entry's text and styles the row as
 * selected or not. A tap asks the presenter for a new item list, hands that list to the adapter,
 * then restyles the row. The presenter and adapter come from the constructor and are shared by
 * every row this delegate binds.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class ChooseBookDelegate implements ItemViewDelegate<ChooseBookEntity> {

    private final ChooseTextBookAdapter mAdapter;
    private final ChooseBookPresenter mCoreHandler;

    public ChooseBookDelegate(ChooseBookPresenter mCoreHandler,
                              ChooseTextBookAdapter mAdapter) {
        this.mCoreHandler = mCoreHandler;
        this.mAdapter = mAdapter;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_list_choose_text_book;
    }

    @Override
    public void handlerWayForItem(ChooseBookEntity item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvBookTitle = (TextView) holder.getViewById(R.id.id_practice_choose_text_book_title);
        View selectedView = holder.getViewById(R.id.id_practice_selected);
        // Styling at bind time from the entity's flag means a recycled holder never keeps another
        // row's selected look.
        performSelectBg(item.selected, tvBookTitle, selectedView);
        tvBookTitle.setText(item.txt);
        tvBookTitle.setOnClickListener(v -> {
            List<Object> result = mCoreHandler.operationChild(item);
            mAdapter.setList(result);
            // item.selected is read again after operationChild, so any change the presenter made
            // to the flag shows on this row at once.
            performSelectBg(item.selected, tvBookTitle, selectedView);
        });
    }

    private void performSelectBg(
            boolean selected,
            TextView tvBookTitle,
            View selectedView) {
        if (selected) {
            // The selected look uses a shaped drawable with white text. The unselected branch
            // replaces that drawable with a plain white background colour.
            ViewUtil.setBackgroundCompat(tvBookTitle, ViewUtil.getDrawable(R.drawable.ssound_shape_bg_selected_text_book));
            tvBookTitle.setTextColor(ViewUtil.getColor(R.color.ssound_white));
            selectedView.setVisibility(View.VISIBLE);
        } else {
            tvBookTitle.setTextColor(ViewUtil.getColor(R.color.ssound_color_common_text));
            tvBookTitle.setBackgroundColor(ViewUtil.getColor(R.color.ssound_white));
            selectedView.setVisibility(View.GONE);
        }
    }
}
