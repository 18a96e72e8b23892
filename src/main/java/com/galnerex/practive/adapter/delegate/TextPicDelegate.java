/*
 * Binds a picture practice row whose three tap areas each report the row's entity and a fixed code
 * to an optional listener. Taps on wordLl send code 1, on sentLl code 2, and on predLl code 4. The
 * owner sets the listener with setListener; until then, or if it is set to null, taps do nothing.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextPicEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class TextPicDelegate implements ItemViewDelegate<TextPicEntity> {

    /**
     * There is one receiver for all rows. The click handlers read this field when a tap happens,
     * so replacing it also affects rows that are already bound.
     */
    private StartSynPracticeListener listener;

    public void setListener(StartSynPracticeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List<TextPicEntity> datas, int position) {
        return R.layout.ssound_item_practice_pic;
    }

    @Override
    public void handlerWayForItem(final TextPicEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.getViewById(R.id.wordLl).setOnClickListener(v -> startActivity(data, 1));
        holder.getViewById(R.id.sentLl).setOnClickListener(v -> startActivity(data, 2));
        holder.getViewById(R.id.predLl).setOnClickListener(v -> startActivity(data, 4));


    }

    private void startActivity(final TextPicEntity data, int n) {
        if (listener != null) {
            listener.openSynPracitce(data, n);
        }
    }

    public interface StartSynPracticeListener {
        void openSynPracitce(TextPicEntity data, int n);
    }


}
