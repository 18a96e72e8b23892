package com.galnerex.caidou;

import com.facebook.soloader.SoLoader;
import com.galnerex.caidou.base.SSoundApplication;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.lang.reflect.Field;

import unnamed.OrangeConfigManager;

/**
 * The application Robolectric creates (named in robolectric.properties): the app's own
 * SSoundApplication, with two host-side adjustments. SoLoader (Fresco) goes into test mode first,
 * because under Robolectric ApplicationInfo.nativeLibraryDir is null. And since Robolectric makes a
 * new Application for each test in one process, while ARouter initialises once per process and
 * keeps the first one, the router is handed this test's Application. The fast-tap guard's last tap
 * is cleared too: it is a static time, while each test's clock starts anew. As in a new process,
 * the app's preferences (SPUtils, which keeps the first Application's) are this test's, and the
 * remote config's degrade list is empty until the config comes. Under the start command
 * (StartHost) with a user, that user's login is stored before the app starts.
 */
public class TestApp extends SSoundApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field prefs = SPUtils.class.getDeclaredField("sInstance");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StartHost.storeLogin(this);
        super.onCreate();
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            Field lastTap = XSScreenUtils.class.getDeclaredField("sLastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
            Field degraded = OrangeConfigManager.class.getDeclaredField("degradeList");
            degraded.setAccessible(true);
            degraded.set(null, new String[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
