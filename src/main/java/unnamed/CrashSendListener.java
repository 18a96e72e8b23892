/*
 * Serves as the crash-send hook. Before a report is sent, it copies the report's text to a local
 * file, except for reports whose type is empty or "anr". The copy runs on its own thread, named
 * "cpyCrashFile", so the reporter's callback returns right away. The target path is built from the
 * context, the current process name and the report type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class CrashSendListener implements CrashReportSendListener {

    /**
     * Needed on the background thread to build the path and read the process name.
     */
    private Context context;

    public CrashSendListener(Context context) {
        this.context = context;
    }

    /**
     * The send outcome is ignored.
     */
    @Override
    public void onSendResult(boolean isSuccess, CrashReportData crashReportData) {

    }

    @Override
    public void beforeSend(CrashReportData crashReportData) {

        if (crashReportData == null) {
            return;
        }

        try {
            String type = crashReportData.getValue("REPORT_TYPE");
            // Missing or empty types and ANR reports are not copied.
            if (TextUtils.isEmpty(type) || type.equals("anr")) {
                return;
            }

            // The content is read on the calling thread, before the worker starts, so the thread
            // works on a fixed string.
            final String content = crashReportData.getContent();
            new Thread(() -> {
                String path = CrashLogPath.buildCrashLogPath(context, ProcessUtils.getProcessName(context), type);
                // An empty or null path means there is no place to write, and the thread ends.
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                File file = new File(path);
                // The old file is deleted first, so append mode below starts from an empty file.
                if (file.exists()) {
                    file.delete();
                }

                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path, true));
                     BufferedWriter bw = new BufferedWriter(writer)) {
                    bw.write(content);
                    bw.flush();
                } catch (Throwable throwable) {
                    TLogHelper.error("CrashSendListener", "failed to copy crash file: " + throwable.getMessage());
                }

                TLogHelper.error("CrashSendListener", "copy crash log into: " + path);
            }, "cpyCrashFile").start();

        } catch (Throwable e) {
            TLogHelper.error("CrashSendListener", "beforeSend: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        // A fixed name that identifies this listener to the reporter.
        return "DDCrashReportSendListener";
    }
}
