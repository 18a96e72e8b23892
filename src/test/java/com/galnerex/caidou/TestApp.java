package com.galnerex.caidou;

import com.facebook.soloader.SoLoader;
import com.galnerex.caidou.base.SSoundApplication;

/**
 * The application Robolectric creates (named in robolectric.properties): the app's own
 * SSoundApplication, with SoLoader (Fresco) in test mode first, because under Robolectric
 * ApplicationInfo.nativeLibraryDir is null.
 */
public class TestApp extends SSoundApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
