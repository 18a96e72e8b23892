package com.galnerex.caidou;

import com.ixnevel.corelib.core.AppConfigs;

/**
 * The app's build settings. The hosts (APP_INFO_URL, NATIVE_URL, NATIVE_URL2, H5_URL) are the
 * fields of corelib's AppConfigs, inherited, so both names read and write one holder.
 */
public class AppConfigure extends AppConfigs {

    public static String ENV = "local";
    public static String sAppName = "";
}
