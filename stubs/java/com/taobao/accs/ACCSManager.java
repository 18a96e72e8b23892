// Stand-in for the ACCS push SDK's ACCSManager (process-wide app key and environment).
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    static String appKey;
    static int env;

    public static void setAppkey(Context context, String key, int environment) {
        appKey = key;
        env = environment;
    }
}
