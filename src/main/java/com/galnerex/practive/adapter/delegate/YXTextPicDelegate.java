/*
 * Binds a picture practice row with four tap areas, each reporting the row's entity and a fixed
 * code (1, 2, 3 or 4) to the listener set through setListener; with no listener, taps do nothing.
 * Its listener interface is separate from TextPicDelegate's, so a caller must implement this one
 * to receive these taps.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextPicEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class YXTextPicDelegate implements ItemViewDelegate<TextPicEntity> {

    private StartSynPracticeListener listener;

    public void setListener(StartSynPracticeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List<TextPicEntity> datas, int position) {
        return R.layout.ssound_item_practice_pic_youtoo;
    }

    @Override
    public void handlerWayForItem(final TextPicEntity data, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.getViewById(R.id.wordLl).setOnClickListener(v -> startActivity(data, 1));
        holder.getViewById(R.id.sentLl).setOnClickListener(v -> startActivity(data, 2));
        holder.getViewById(R.id.predLl).setOnClickListener(v -> startActivity(data, 4));
        // textLl sends code 3, which TextPicDelegate's rows never send.
        holder.getViewById(R.id.textLl).setOnClickListener(v -> startActivity(data, 3));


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
