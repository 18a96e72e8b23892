/*
 * Binds one sub-textbook row. It shows the name and forwards a tap with the item to the
 * presenter's handleTextBookDetails. A check mark appears when the presenter reports the item as
 * selected, so selection state lives in the presenter, not the row.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.presenter.ChooseBookPresenter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class TextBookSelectInfoDelegate implements ItemViewDelegate<TextBookSelectInfo> {
    private ChooseBookPresenter mCoreHandler;

    public TextBookSelectInfoDelegate(ChooseBookPresenter mCoreHandler) {
        this.mCoreHandler = mCoreHandler;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_practice_list_choose_sub_text_book;
    }

    @Override
    public void handlerWayForItem(final TextBookSelectInfo item, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView tvSelectedBook = (TextView) holder.getViewById(R.id.id_practice_choose_sub_text_book_title);
        tvSelectedBook.setText(item.getAname());
        tvSelectedBook.setOnClickListener(v -> mCoreHandler.handleTextBookDetails(item));
        View selectedView = holder.getViewById(R.id.id_practice_choose_sub_text_book_checked);
        // Both branches set visibility, so a recycled holder never keeps another item's check
        // mark.
        if (mCoreHandler.selectedTextBook(item)) {
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }
}
