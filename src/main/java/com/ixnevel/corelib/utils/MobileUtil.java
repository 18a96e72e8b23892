/*
 * Static helpers for device and app facts: a phone-number pattern check, a screen-density bucket
 * letter, version code and name lookups through PackageManager, and the debuggable flag.
 * getPackageName() and getAppVersionName() read the Application held by the BuildConfigs
 * singleton, so it must be set before they run. The lookups swallow exceptions and return defaults
 * instead.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

import java.util.regex.Pattern;

/**
 * 类描述：设备相关工具
 */
public class MobileUtil {

    /**
     * 判断是不是手机号
     *
     * @param number
     * @return
     */
    public static boolean isMobile(String number) {
        String num = "[1][3456789][0-9]{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9，"[0-9]{9}"代表后面是可以是0～9的数字，有9位。
        // Pattern.matches needs the whole string to match, so only exactly 11 digits pass. A
        // leading "+" or a space fails, and a null number throws.
        return Pattern.matches(num, number);
    }

    /**
     * 获取屏幕密度信息
     * @param activity
     * @return
     */
    public static String getScreenDpiInfo (Activity activity) {
        String result = "l";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.densityDpi;
            // Buckets by densityDpi: 240 or below gives "s" and 241 to 319 gives "m". 320 or above
            // matches no branch and keeps the initial "l", e.g. 480 gives "l".
            if (screenWidth <= 240) {
                result = "s";
            } else if (screenWidth > 240 && screenWidth < 320) {
                result = "m";
            } else if (screenWidth < 320) {
                result = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取app版本号
     *
     * @param ct
     * @return
     */
    public static int getPackageName(Context ct) {
        // 100 is returned when the lookup throws or when it reports a versionCode of 0.
        int versioncode = 100;
        try {
            versioncode = ct.getPackageManager().getPackageInfo(
                    ct.getPackageName(), 0).versionCode;
            if (versioncode == 0) {
                return 100;
            }
        } catch (Exception e) {

        }
        return versioncode;
    }

    public static String getPackageName() {
        String packageName;
        packageName = BuildConfigs.getInstance().getApplication()
                .getBaseContext().getPackageName();
        return packageName;
    }

    public static String getAppVersionName() {
        String appVersionName = "";
        try {

            // Any failure, including a null Application inside getPackageName(), is caught here
            // and yields an empty name.
            appVersionName = BuildConfigs.getInstance().getApplication()
                    .getBaseContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return appVersionName;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception reads as
            // false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
