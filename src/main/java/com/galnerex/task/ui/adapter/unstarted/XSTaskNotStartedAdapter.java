package com.galnerex.task.ui.adapter.unstarted;

import unnamed.EmptyStateAdapter;

public class XSTaskNotStartedAdapter extends EmptyStateAdapter {


    /**
     * Turns on isShowEmpty when built, before any data is set.
     */
    public XSTaskNotStartedAdapter() {
        isShowEmpty = true;
    }

}
