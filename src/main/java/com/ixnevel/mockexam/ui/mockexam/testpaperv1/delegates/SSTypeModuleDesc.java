/*
 * Renders a module description row: the title has its underline markers converted, is parsed as
 * HTML, is coloured by isReading and gets the default font. No visibility check is made, so the
 * text view always stays in the layout.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.ixnevel.mockexam.R;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.FontHelper;

/**
 * 模块说明
 */
public class SSTypeModuleDesc implements ItemViewDelegate<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List mTList, int position) {
        return R.layout.ssound_view_test_pager_v1_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity object, BaseRecyclerAdapter.RecyclerViewHolder mHolder, int index) {
        String sTitle = object.title;
        // The underline replacement runs before HTML parsing so its output is parsed too.
        mHolder.setText(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(QuestionUIUtils.replaceUnderLine(sTitle)));
        mHolder.setTextColor(R.id.id_tv_tp_paper_module_desc, ContextCompat.getColor(mHolder.getItemView().getContext(), object.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontHelper.applyDefaultFont((TextView) mHolder.getViewById(R.id.id_tv_tp_paper_module_desc));
    }
}
