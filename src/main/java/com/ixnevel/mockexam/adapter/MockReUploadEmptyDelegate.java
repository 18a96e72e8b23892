/*
 * Supplies the empty-list row for the re-upload screen. It uses its own layout and, after the base
 * EmptyItemDelegate binding, sets the title from the model's tipsResId string resource.
 */
package com.ixnevel.mockexam.adapter;

import android.widget.TextView;

import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;

/**
 * description: 重新上传页面
 */
public class MockReUploadEmptyDelegate extends EmptyItemDelegate {

    @Override
    public int getItemType(List<EmptyModel> items, int position) {
        return R.layout.ssound_item_mock_reupload_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyModel emptyModel,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // The title write comes after the base call, so it is the last value set on id_empty_title
        // in this method.
        super.handlerWayForItem(emptyModel, holder, position);
        ((TextView) holder.getViewById(R.id.id_empty_title)).setText(emptyModel.tipsResId);

    }
}
