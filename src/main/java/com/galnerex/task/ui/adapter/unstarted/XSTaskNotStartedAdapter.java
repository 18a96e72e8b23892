package com.galnerex.task.ui.adapter.unstarted;

import android.util.Pair;

import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.tasks.TaskEmptyDelegate;

import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;

public class XSTaskNotStartedAdapter extends EmptyStateAdapter {


    /**
     * Shows the empty row when built, before any data is set (setEmptyLayout turns on
     * isShowEmpty).
     */
    public XSTaskNotStartedAdapter() {
        EmptyModel emptyModel = new EmptyModel();
        emptyModel.tipsResId = R.string.ssound_txt_task_not_started;
        setEmptyLayout(Pair.create(emptyModel, new TaskEmptyDelegate()));
    }

}
