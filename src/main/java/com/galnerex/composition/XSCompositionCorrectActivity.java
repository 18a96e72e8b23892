/*
 * Routed host activity for composition correction. onInitView puts a fresh
 * XSCompositionCorrectFragment into the fl_composition container, and the loading, listeners and
 * presenter work all live in that fragment.
 */
package com.galnerex.composition;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v4.app.FragmentTransaction;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.presenter.XSCompositionCorrectPresenter;

import unnamed.TLogHelper;

@Route(path = RouterUrl.MODULE_COMPOSITION_CORRECT)
public class XSCompositionCorrectActivity extends XSBaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscomposition_correct;
    }

    @Override
    public XSCompositionCorrectPresenter getPresenter() {
        // Has no presenter or UI option of its own; the hosted fragment supplies both for its
        // screen.
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCompositionCorrectActivity");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so running onInitView again still leaves a single fragment
        // in the container.
        transaction.replace(R.id.fl_composition, XSCompositionCorrectFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void getData() {

    }


    @Override
    public void onInitListener() {

    }

}
