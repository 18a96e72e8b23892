/*
 * Lists mock-exam records that are not completed, each row showing the record's astring as the
 * title and its exaEnddate after a 截止时间 label. When the list is empty, it shows the base empty
 * icon, the empty-test-paper tip and a button whose click is passed on with code 2 to a host
 * context that implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

import unnamed.EmptyViewConfig;
import unnamed.RefreshStateAdapter;

public class MockRecordsUnCompletedAdapter extends RefreshStateAdapter<MockExamRecordsEntity> {
    public MockRecordsUnCompletedAdapter(Context context, List<MockExamRecordsEntity> questionList) {
        super(context, R.layout.ssound_item_records_un_completed_new, questionList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MockExamRecordsEntity entity) {
        holder.setText(R.id.title, entity.astring);
        //未完成
        holder.setText(R.id.time, "截止时间：" + entity.exaEnddate);
    }

    @Override
    public void setEmptyDataView() {
        EmptyViewConfig config = new EmptyViewConfig(mBaseContext, getEmptyView());
        config.iconRes = R.drawable.ssound_ic_base_empty;
        config.tipsText = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        config.buttonText = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        // The context type is checked at click time, so a context without the callback leaves the
        // button with no effect.
        config.buttonListener = (view) -> {
            Context tempContext = mBaseContext;
            if (tempContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) (tempContext)).exceptionViewCallBack(view, 2);
            }


        };
        setEmptyView(config);
    }

}
