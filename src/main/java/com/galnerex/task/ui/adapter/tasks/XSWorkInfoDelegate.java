package com.galnerex.task.ui.adapter.tasks;

import com.galnerex.task.ui.BaseXSTaskFragment;

/**
 * The base tab's homework card: the same card, badges and routes as YHXSWorkInfoDelegate.
 */
public class XSWorkInfoDelegate extends YHXSWorkInfoDelegate {

    public XSWorkInfoDelegate(BaseXSTaskFragment fragment) {
        super();
    }
}
