/*
 * A static help screen that can be opened either through the router path on the class or through
 * startActivity. Its toolbar's left button finishes it.
 */
package com.galnerex.composition;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Context;
import android.content.Intent;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import unnamed.TLogHelper;

/**
 * The route annotation lets other modules open this screen by the RouterUrl path without
 * referencing the class.
 */
@Route(path = RouterUrl.MODULE_COMPOSITION_HELP)
public class XSCorrectHelpActivity extends XSBaseActivity {
    private SToolBar sToolBar;

    public static void startActivity(Context context){
        Intent intent = new Intent(context, XSCorrectHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_help;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCorrectHelpActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        // The back listener is attached here during view setup, which is why onInitListener is
        // left empty.
        sToolBar.setLeftClickListener(view -> finish());
    }

    @Override
    public void onInitListener() {
        
    }

    @Override
    public void getData() {
        
    }
}
