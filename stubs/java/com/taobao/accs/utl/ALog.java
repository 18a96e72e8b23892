// Stand-in for the ACCS push SDK's ALog (whether its own logs also go to TLog).
package com.taobao.accs.utl;

public class ALog {
    private static volatile boolean useTlog = true;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
