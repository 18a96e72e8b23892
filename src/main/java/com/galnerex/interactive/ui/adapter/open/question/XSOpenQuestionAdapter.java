/*
 * Adapter for the open question list that exposes its backing list mTList through getList.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import java.util.List;

import unnamed.EmptyStateAdapter;

/**
 * 开放式
 */

public class XSOpenQuestionAdapter extends EmptyStateAdapter {

    @Override
    public List getList() {
        return mTList;
    }
}
