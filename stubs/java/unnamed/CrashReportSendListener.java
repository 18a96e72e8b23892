// Stand-in for the Motu crash reporter's send listener (its package was lost; the app names it
// unqualified): told before and after a crash report is sent.
package unnamed;

public interface CrashReportSendListener {
    void onSendResult(boolean isSuccess, CrashReportData crashReportData);

    void beforeSend(CrashReportData crashReportData);

    String getName();
}
