// Stand-in for the TLog SDK's TTraceLog: a trace event becomes one TLog line in module "trace".
package com.taobao.tao.log;

public class TTraceLog {
    public static void event(String id, String parentId, String module, long time, String event,
                             String errorCode, String errorMsg, String ext) {
        TLog.write(LogLevel.I, "trace", module, id + "<" + parentId + " @" + time + " " + event
                + " " + errorCode + " " + errorMsg + " " + ext);
    }
}
