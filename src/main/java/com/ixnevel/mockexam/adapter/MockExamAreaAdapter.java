/*
 * Gives a RefreshStateAdapter the area entities and the ssound_item_mock_exam_area row layout,
 * handing the context and list straight to the base class.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.RefreshStateAdapter;

public class MockExamAreaAdapter extends RefreshStateAdapter<MockExamAreaEntity> {
    /**
     * The list goes to the base adapter as its data source for the area rows.
     */
    public MockExamAreaAdapter(Context context, List<MockExamAreaEntity> areaList) {
        super(context, R.layout.ssound_item_mock_exam_area, areaList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamAreaEntity organEntity) {
    }

}
