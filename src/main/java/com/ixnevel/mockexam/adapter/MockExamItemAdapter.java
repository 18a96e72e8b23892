/*
 * Gives a RefreshStateAdapter the MockExamAddressEntity items and the ssound_item_mock_exam_item
 * row layout, passing the context and list to the base class.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.MockExamAddressEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.RefreshStateAdapter;

public class MockExamItemAdapter extends RefreshStateAdapter<MockExamAddressEntity> {
	
	public MockExamItemAdapter(Context context, List<MockExamAddressEntity> areaList) {
		super(context, R.layout.ssound_item_mock_exam_item, areaList);
	}
	
	@Override
	protected void convert(BaseViewHolder holder, MockExamAddressEntity item) {
		item.getItemType();
	}
}
