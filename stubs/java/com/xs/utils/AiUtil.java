/* Stand-in for the speech-evaluation SDK's AiUtil (SDK not served by any registry). */
package com.xs.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the SDK. */
public final class AiUtil {
    private AiUtil() {
    }

    /** Creates the file (and its folders) when missing. */
    public static void createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LocalLog.e("AiUtil", "createFile failed: " + path + " " + e);
        }
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /** The app's external files folder, or the internal one when no external storage is mounted. */
    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    /**
     * Copies the asset to the files folder (once) and returns the copy's path, since the engine
     * reads resources from files; null when the asset does not exist.
     */
    public static String getFilePathFromAssets(Context context, String name) {
        if (name == null) {
            return null;
        }
        File out = new File(context.getFilesDir(), name);
        if (out.exists()) {
            return out.getPath();
        }
        try (InputStream in = context.getAssets().open(name)) {
            File parent = out.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            return out.getPath();
        } catch (IOException e) {
            LocalLog.e("AiUtil", "asset not copied: " + name + " " + e);
            out.delete();
            return null;
        }
    }

    /** Deletes the folder with all it holds; true when it is gone afterwards. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        deleteRecursively(dir);
        return !dir.exists();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
