package com.galnerex.caidou.ui.me.setting;

import com.galnerex.my.ui.setting.BaseSettingActivity;

public class SettingActivity extends BaseSettingActivity {
    /**
     * Left empty, so this screen adds no view setup to the base class.
     */
    @Override
    public void baseInitView() {

    }

}
