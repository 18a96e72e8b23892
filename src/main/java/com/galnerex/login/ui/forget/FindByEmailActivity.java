/*
 * Shows the email recovery layout with the title bar set to "忘记密码" and reachable through its
 * ARouter path; the screen has no input handling or requests of its own.
 */
package com.galnerex.login.ui.forget;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.login.R;

import unnamed.TitleBarUtils;

/**
 * 通过邮箱找回密码
 */
@Route(path = RouterUrl.LOGIN_ACTIVITY_FIND_BY_EMAIL)
public class FindByEmailActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_find_by_email);
        initTitle();
    }

    private void initTitle() {
        // Called from onCreate after setContentView, so the title bar is already in the view
        // hierarchy.
        TitleBarUtils.setupTitleBar(this, "忘记密码");
    }


    @Override
    public String getPageName() {
        return "FindByEmailActivity";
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
