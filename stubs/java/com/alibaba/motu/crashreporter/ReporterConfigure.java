// Stand-in for the Motu crash reporter's ReporterConfigure (what a report captures).
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    boolean enableDebug;
    boolean dumpSysLog;
    boolean dumpRadioLog;
    boolean dumpEventsLog;
    boolean catchAnr;
    boolean anrMainThreadOnly;
    boolean dumpAllThread;

    public void setEnableDebug(boolean value) {
        enableDebug = value;
    }

    public void setEnableDumpSysLog(boolean value) {
        dumpSysLog = value;
    }

    public void setEnableDumpRadioLog(boolean value) {
        dumpRadioLog = value;
    }

    public void setEnableDumpEventsLog(boolean value) {
        dumpEventsLog = value;
    }

    public void setEnableCatchANRException(boolean value) {
        catchAnr = value;
    }

    public void setEnableANRMainThreadOnly(boolean value) {
        anrMainThreadOnly = value;
    }

    public void setEnableDumpAllThread(boolean value) {
        dumpAllThread = value;
    }
}
