/*
 * Launch screen that applies a 360-based custom density before BaseWelcomeActivity.onCreate
 * inflates its layout and starts routing.
 */
package com.galnerex.caidou.ui.other;

import android.os.Bundle;

import com.galnerex.caidou.base.BaseApplication;

public class WelcomeActivity extends BaseWelcomeActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        BaseApplication.setCustomDensity(this, getApplication(), 360);
        super.onCreate(savedInstanceState);
    }
}
