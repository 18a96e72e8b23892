/*
 * List adapter for record details that switches to its default state when constructed.
 */
package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.MultiItemStatusAdapter;

public class XSRecordDetailAdapter extends MultiItemStatusAdapter {
    public XSRecordDetailAdapter() {
        setDefaultState();
    }
}
