/*
 * Lists areas, each with a flow of city chips laid out three per row. A single selection is kept
 * across all rows in two maps keyed by city id, one holding the selected entity and one its chip
 * view. A tap clears every tracked selection and redraws those chips, marks and tracks the tapped
 * city, rebinds the list and reports the city to the optional listener.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.RefreshStateAdapter;

public class MockExamAddressAdapter extends RefreshStateAdapter<AreaEntity> {

    /**
     * 单个item的内边距高度(dp)
     */
    private static final int mItemPadding = 12;
    /**
     * 单个item的内边距(dp)
     */
    private static final int mItemPaddingBottom = 8;
    /**
     * 每行个数
     */
    private static final int mLineNums = 3;

    /**
     * Filled as a side effect of the next initializer.
     */
    private int mDisplayWidth = 0;
    /**
     * Computed once per adapter as (display width − 12dp) / 3. For example, at 1080px and 3x
     * density: (1080 − 36) / 3 = 348px per chip.
     */
    private int mItemWidth = ((mDisplayWidth = DeviceUtil.getDisplayWidthPixels(mBaseContext)) - DensityUtils.dp2px(mBaseContext, mItemPadding)) / mLineNums;

    private AreaItemOnClickListener mAreaItemOnClickListener;

    /**
     * k,v型子模块数据
     */
    private Map<String, MockExamAreaEntity> mMockExamAreaEntities = new HashMap<>();
    /**
     * k,v型子模块View
     */
    private Map<String, View> mMockExamAreaViews = new HashMap<>();

    public MockExamAddressAdapter(Context context, List<AreaEntity> datas) {
        super(context, R.layout.ssound_item_mock_records_address, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AreaEntity areaEntity) {
        // Used as the flow layout's left padding and as each chip's right padding, so chips have
        // even gaps on both sides.
        int padding = DensityUtils.dp2px(mBaseContext, mItemPadding);
        TextView tag = (TextView) baseViewHolder.getView(R.id.a_name);
        tag.setText(areaEntity.name);
        FlowLayout addressItem = (FlowLayout) baseViewHolder.getView(R.id.address_item);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addressItem.getLayoutParams();
        addressItem.setPadding(padding, 0, 0, 0);
        addressItem.setLayoutParams(layoutParams);
        // Rows are recycled, so the chips are rebuilt from scratch on every bind.
        addressItem.removeAllViews();

        ViewGroup.MarginLayoutParams mLayoutParams;
        for (int i = 0; i < areaEntity.citys.size(); i++) {
            View mChildView = LayoutInflater.from(mBaseContext).inflate(R.layout.ssound_item_address_child, null);
            mLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.width = mItemWidth;
            // Every chip has a fixed height of 44dp, while its width comes from the three-per-row
            // calculation.
            mLayoutParams.height = DensityUtils.dp2px(mBaseContext, 44);
            mChildView.setLayoutParams(mLayoutParams);
            mChildView.setPadding(0, 0, padding, DensityUtils.dp2px(mBaseContext, mItemPaddingBottom));
            addressItem.addView(mChildView);

            MockExamAreaEntity mockExamAreaEntity = areaEntity.citys.get(i);
            // Cities that are already selected are registered during binding, so the next tap can
            // clear them.
            if(mockExamAreaEntity.isSelect){
                mMockExamAreaEntities.put(mockExamAreaEntity.id,mockExamAreaEntity);
                mMockExamAreaViews.put(mockExamAreaEntity.id, mChildView);
            }

            updateItemChildView(mChildView, mockExamAreaEntity);
            // 点击监听
            mChildView.setOnClickListener(v -> {

                // 遍历副本，避免边遍历边删除
                for (String key : new ArrayList<>(mMockExamAreaEntities.keySet())) {
                    System.out.println("key= " + key + " and value= " + String.valueOf(mMockExamAreaEntities.get(key)));
                    MockExamAreaEntity item = mMockExamAreaEntities.remove(key);
                    item.isSelect = false;
                    View view = mMockExamAreaViews.remove(key);
                    // The view is null for entities added through updateMockExamArea, which
                    // records no view; those only get their flag cleared.
                    if (view != null) {
                        updateItemChildView(view, item);
                    }
                }

                mockExamAreaEntity.isSelect = true;
                mMockExamAreaEntities.put(mockExamAreaEntity.id,mockExamAreaEntity);
                mMockExamAreaViews.put(mockExamAreaEntity.id, mChildView);
                updateItemChildView(mChildView, mockExamAreaEntity);

                // Rebinds every row, so all chips are redrawn from their isSelect flags.
                notifyDataSetChanged();
                if (mAreaItemOnClickListener != null) {
                    mAreaItemOnClickListener.onAreaItemOnClick(mockExamAreaEntity);
                }
            });
        }
    }

    /**
     * itemView的子模块view
     *
     * @param view
     * @param item
     */
    private void updateItemChildView(View view, MockExamAreaEntity item) {
        // Selected chips get the city-button text colour and selected background. Others get the
        // 60% black text and the normal background. The name is set in both cases.
        TextView mTextView = (TextView) view.findViewById(R.id.title);
        if (item.isSelect) {
            mTextView.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_cityBtnText));
            mTextView.setBackgroundResource(R.drawable.ssound_btn_city_select_un);
        } else {
            mTextView.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_60));
            mTextView.setBackgroundResource(R.drawable.ssound_btn_city_select);
        }
        mTextView.setText(item.name);
    }

    /**
     * Tracks the entity as selected without a view, so the next tap clears its isSelect flag but
     * does not redraw its chip directly.
     */
    public void updateMockExamArea(MockExamAreaEntity mockExamAreaEntity) {
        mMockExamAreaEntities.put(mockExamAreaEntity.id, mockExamAreaEntity);
    }

    public void setAreaItemOnClickListener(AreaItemOnClickListener areaItemOnClickListener) {
        mAreaItemOnClickListener = areaItemOnClickListener;
    }

    public interface AreaItemOnClickListener {
        void onAreaItemOnClick(MockExamAreaEntity item);
    }
}
