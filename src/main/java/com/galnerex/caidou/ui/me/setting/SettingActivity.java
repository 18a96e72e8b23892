/*
 * Settings screen, registered with the router under MY_ACTIVITY_SETTING, that inherits everything
 * and leaves baseInitView empty.
 */
package com.galnerex.caidou.ui.me.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import com.galnerex.my.ui.setting.BaseSettingActivity;

@Route(path = RouterUrl.MY_ACTIVITY_SETTING)
public class SettingActivity extends BaseSettingActivity {
    @Override
    public void baseInitView() {

    }

}
