/*
 * Base class for the developer screens. It turns off the skin view and state colour hooks of
 * BaseActivity. On the first getToolbar call it builds the layout's toolbar once and caches it,
 * wiring the back icon to finish() and menu clicks to onMenuItemClick, which subclasses override.
 */
package com.galnerex.caidou.ui.develop;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;

public abstract class BaseDevelopActivity extends BaseActivity {

    protected Toolbar mToolbar;

    @Override
    public View initSkinView() {
        return null;
    }

    /**
     * 初始化Toolbar
     *
     * @return Toolbar
     */
    protected Toolbar getToolbar(int menuRes, boolean isLeftIcon) {
        // Only the first call sets the toolbar up; later calls return the cached one and ignore
        // menuRes and isLeftIcon. This returns null when the content view has no R.id.toolbar, so
        // setContentView must run first.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle("");
                if (isLeftIcon) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(view -> finish());
                }

                // A menuRes of 0 or less means no menu.
                if (menuRes > 0) {
                    mToolbar.inflateMenu(menuRes);
                    mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
                }
            }
        }
        return mToolbar;
    }

    protected boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
