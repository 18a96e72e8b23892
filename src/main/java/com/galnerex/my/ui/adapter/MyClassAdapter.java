/*
 * Empty-state adapter whose constructor sets the inherited mIsFirstLoading flag to false.
 */
package com.galnerex.my.ui.adapter;

import unnamed.EmptyStateAdapter;

public class MyClassAdapter extends EmptyStateAdapter {

    public MyClassAdapter() {
        mIsFirstLoading = false;
    }

}
