/*
 * Binds a single textbook choice row. Its label joins the book's version name and content name,
 * and a tap routes to the textbook chooser through CoreRouter with the row's entity.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class YXChooseTextBookDelegate implements ItemViewDelegate<ChooseTextBookEntity> {

    private Context context;

    public YXChooseTextBookDelegate(Context context){
        this.context = context;
    }

    @Override
    public int getItemType(List<ChooseTextBookEntity> datas, int position) {
        return R.layout.ssound_item_practice_choose_text_book_youtoo;
    }

    @Override
    public void handlerWayForItem(final ChooseTextBookEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        TextView mTv = holder.getViewById(R.id.id_practice_choose_text_book);
        // The two names are joined with no separator, so "A" and "B" show as "AB".
        mTv.setText(String.format("%s%s", data.textBook.getVersion_name(), data.textBook.getContent_name()));
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router receives the whole entity, not just the two displayed names.
                CoreRouter.getInstance().jumpToChooseTextBookActivity(data);
            }
        });
        
    }
    
}
