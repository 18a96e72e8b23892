/*
 * Carries the presenter to the agreement row so its toggle can report back.
 */
package com.ixnevel.pay.delegate.entity;

import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;

/**
 * describe : 说明
 */

public class XSDescEntity {
    public XSVipCenterPresenter presenter;
}
