package com.galnerex.caidou;

import android.app.Application;

import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric creates (named in robolectric.properties). Under Robolectric
 * ApplicationInfo.nativeLibraryDir is null, so SoLoader (Fresco) is put in test mode first.
 * Until com.galnerex.caidou.base.SSoundApplication compiles, this stands on a plain Application.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
