/*
 * List adapter that switches on the inherited isShowEmpty flag when constructed.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import unnamed.EmptyStateAdapter;

public class XSChooseAnswerAdapter extends EmptyStateAdapter {
    public XSChooseAnswerAdapter() {
        isShowEmpty = true;
    }
}
