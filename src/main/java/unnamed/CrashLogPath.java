package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where a copied crash report goes: files/crash/<process>_<type>.log, one file per process and type.
 */
public class CrashLogPath {
    public static String buildCrashLogPath(Context context, String processName, String type) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String proc = processName == null ? "main" : processName.replace(':', '_');
        return new File(dir, proc + "_" + type + ".log").getAbsolutePath();
    }
}
