/*
 * Shows one web page full screen: the URL from the launching intent goes to a new H5Fragment
 * placed in the content area.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * Hosts H5Fragment for the page the route passes under "URL"
 * (CoreRouter.h5ActivityProviderHomeWork).
 */
@Route(path = RouterUrl.H5_ACTIVITY_PROVIDER)
public class HomeWorkProviderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, H5Fragment.newInstance(getIntent().getStringExtra("URL")))
                    .commit();
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "HomeWorkProviderActivity";
    }
}
