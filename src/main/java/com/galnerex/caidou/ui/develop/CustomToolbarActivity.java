/*
 * Developer screen showing a toolbar with a back arrow and the menu inflated from
 * ssound_menu_develop_custom_toolbar. Menu clicks reach the base onMenuItemClick, which returns
 * false.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galnerex.caidou.R;

public class CustomToolbarActivity extends BaseDevelopActivity {

    private Toolbar mToolbar;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, CustomToolbarActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_custom_toolbar);
        mToolbar = getToolbar(R.menu.ssound_menu_develop_custom_toolbar, true);
        mToolbar.setTitle("自定义Toolbar");
    }

    @Override
    public String getPageName() {
        return "CustomToolbarActivity";
    }

}
