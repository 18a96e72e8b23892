/*
 * Adapter for the finished-work list. The constructor fixes the empty and error appearance once,
 * and refreshItem swaps a single updated record into the list.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.text.TextUtils;
import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.galnerex.task.R;

import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;

/**
 * Finished-work list whose empty state shows the work-record tip.
 */
public class TaskRecordAdapter extends MultiItemStatusAdapter {

    public TaskRecordAdapter() {
        setDefaultState();
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createWorkRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_txt_work_record_empty;
        emptyModel.iconRes = R.drawable.ssound_ic_mock_no_record;
        Pair pair = Pair.create(emptyModel, emptyItemDelegate);
        // The delegate's own layout is also stored as errorEmptyLayout, so the error/empty view
        // and its delegate use the same layout.
        errorEmptyLayout = emptyItemDelegate.getLayout();
        setErrorEmpty(pair);
    }

    /**
     * Redraws the row of the record with the same id (its score state was updated in place).
     */
    public void refreshItem(XSFinishWorkList.DataBean dataBean) {
        // The scan goes by id: only the first match is replaced and redrawn, and with no match
        // nothing changes.
        for (int i = 0; i < mTList.size(); i++) {
            Object item = mTList.get(i);
            if (item instanceof XSFinishWorkList.DataBean
                    && TextUtils.equals(((XSFinishWorkList.DataBean) item).id, dataBean.id)) {
                mTList.set(i, dataBean);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
