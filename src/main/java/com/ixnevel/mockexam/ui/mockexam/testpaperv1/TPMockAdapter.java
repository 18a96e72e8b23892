/*
 * An EmptyStateAdapter with its first-loading and empty-view flags switched off at construction,
 * exposing its backing list through getAllData.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import java.util.List;

import unnamed.EmptyStateAdapter;

/**
 * 试卷mock adapter
 */
public class TPMockAdapter extends EmptyStateAdapter {

    public TPMockAdapter() {
        super();
        mIsFirstLoading = false;
        isShowEmpty = false;
    }

    /**
     * Returns the inherited list field itself, so changes made through it affect the adapter's
     * data.
     */
    public List getAllData() {
        return mTList;
    }
}
