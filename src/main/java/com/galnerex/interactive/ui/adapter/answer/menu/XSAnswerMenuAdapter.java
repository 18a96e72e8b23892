/*
 * An EmptyStateAdapter that sets the inherited isShowEmpty flag to true when constructed.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import unnamed.EmptyStateAdapter;

public class XSAnswerMenuAdapter extends EmptyStateAdapter {

    public XSAnswerMenuAdapter() {
        isShowEmpty = true;
    }
}
