/*
 * Multi-item status adapter constructed with its empty-view and first-loading flags turned off.
 */
package com.galnerex.interactive.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

public class XSInteractiveAdapter extends MultiItemStatusAdapter {
    public XSInteractiveAdapter(){
        isShowEmpty=false;
        mIsFirstLoading=false;
    }
}
