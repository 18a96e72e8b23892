/*
 * Subclass of JPush's JCommonService that adds no behaviour beyond its empty constructor.
 */
package com.ixnevel.corelib.core.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
    public PushService() {
    }
}
