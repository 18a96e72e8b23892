// Stand-in for the TLog SDK's log uploader: "uploads" a log by copying it, with a header of the
// report's fields, into files/<log dir>/upload/ where a later sender would pick it up.
package com.taobao.android.tlog.uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class TLogUploader {

    /** Returns the copy, or null when there is no log yet or the copy fails. */
    public File upload(File logFile, String type, String bizCode, Map<String, String> extras) {
        if (logFile == null || !logFile.exists()) {
            return null;
        }
        File dir = new File(logFile.getParentFile(), "upload");
        dir.mkdirs();
        File out = new File(dir, bizCode + "_" + System.currentTimeMillis() + ".log");
        try (InputStream in = new FileInputStream(logFile);
             OutputStream os = new FileOutputStream(out)) {
            os.write(("type=" + type + " biz=" + bizCode + " " + extras + "\n").getBytes("UTF-8"));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
