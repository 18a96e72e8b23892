/*
 * Inner list adapter that switches on the inherited isShowEmpty flag when constructed.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import unnamed.EmptyStateAdapter;

public class XSChooseAnswerItemAdapter extends EmptyStateAdapter {
    public XSChooseAnswerItemAdapter() {
        isShowEmpty = true;
    }
}
