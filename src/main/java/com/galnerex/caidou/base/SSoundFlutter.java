/*
 * Default flutter bridge, created by reflection from its class name. initFlutter delegates to
 * ControllerManager. On each front/back switch where the install flag is true, it forces a check
 * for config updates and refreshes the degrade list.
 */
package com.galnerex.caidou.base;

import android.app.Application;

import unnamed.OrangeConfigManager;

/**
 * Description: flutter 入口
 */
public class SSoundFlutter implements ISSoundFlutter {
    @Override
    public void initFlutter(Application application) {
        ControllerManager.initFlutter(application);
    }

    @Override
    public void onAppStatusChange(boolean isNotFirstInstall) {
        if(isNotFirstInstall){
            //更新降级
            OrangeConfigManager.forceCheckUpdate();
            OrangeConfigManager.refreshConfig("android_common", "flutter_degrade_list_2511", "");
        }

    }
}
