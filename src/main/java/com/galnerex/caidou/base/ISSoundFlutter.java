package com.galnerex.caidou.base;

import android.app.Application;

/**
 * Description:  和flutter沟通者
 */
public interface ISSoundFlutter {
    /**
     * 初始化 flutter
     */
    void initFlutter(Application application);
    /**
     * app 焕发状态变化
     */
    void onAppStatusChange(boolean isNotFirstInstall);
}
