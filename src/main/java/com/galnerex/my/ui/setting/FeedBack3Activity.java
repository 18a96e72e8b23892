/*
 * Static screen that only inflates its layout; it gives BaseActivity no skin view and turns the
 * state colour off.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.my.R;

public class FeedBack3Activity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back3);
    }

    @Override
    public String getPageName() {
        return FeedBack3Activity.class.getSimpleName();
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

}
