/*
 * Adapter for the practice record list. On construction it sets the default state, then installs
 * an empty row with the record-empty text and icon, paired with its delegate through
 * setErrorEmpty.
 */
package com.galnerex.practive.adapter;

import android.util.Pair;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.galnerex.practive.R;

import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;

public class PracticeTaskRecordAdapter extends MultiItemStatusAdapter {

    public PracticeTaskRecordAdapter() {
        setDefaultState();
        //空布局
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createPracticeRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_txt_practice_record_empty;
        emptyModel.iconRes = com.example.ui.R.drawable.ssound_ic_practice_no_record;
        Pair pair = Pair.create(emptyModel, emptyItemDelegate);
        // errorEmptyLayout is set from the same delegate that draws the row, before setErrorEmpty
        // is called.
        errorEmptyLayout = emptyItemDelegate.getLayout();
        setErrorEmpty(pair);
    }


}
