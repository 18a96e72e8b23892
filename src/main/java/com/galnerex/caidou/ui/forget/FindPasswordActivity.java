/*
 * Find-password screen, registered with the router under LOGIN_ACTIVITY_FIND_PASSWORD, that keeps
 * the base screen's behavior and only clears the layout background.
 */
package com.galnerex.caidou.ui.forget;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.widget.RelativeLayout;

import com.galnerex.login.ui.forget.BaseFindPasswordActivity;

/**
 * 忘记密码
 */

@Route(path = RouterUrl.LOGIN_ACTIVITY_FIND_PASSWORD)
public class FindPasswordActivity extends BaseFindPasswordActivity {
    @Override
    public void removeBackground(RelativeLayout layout) {
        // Resource id 0 removes whatever background the layout had.
        layout.setBackgroundResource(0);
    }
}
