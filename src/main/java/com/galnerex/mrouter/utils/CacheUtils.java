/*
 * Works out where the app keeps files and how much space its caches use. Each public method
 * resolves directories through the given Context. The size and clear methods then walk those
 * directories recursively to sum file lengths or delete contents. formatSize turns the summed byte
 * count into a short text with one decimal.
 */
package com.galnerex.mrouter.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache/storage directories: the external files dir (internal when there is none), and
 * the size and clearing of the caches.
 */
public class CacheUtils {

    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void createFileDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Size of the internal and external cache dirs, as "0.0B"/"12.3KB"/"4.5MB"/"1.2GB".
     */
    public static String getAppCacheSize(Context context) {
        // Either cache directory may be null, such as when there is no external storage;
        // folderSize counts that as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static boolean clearAppCache(Context context) {
        boolean ok = deleteContents(context.getCacheDir());
        // The internal directory is cleared first and its result kept, so a failure there still
        // lets the external directory be cleared. The result is true only when both clears
        // succeed.
        return deleteContents(context.getExternalCacheDir()) && ok;
    }

    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // A null result from listFiles, such as for an unreadable directory, is treated as empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children are emptied before delete because File.delete fails on a non-empty
                    // directory. The top cache directories themselves are kept.
                    ok &= deleteContents(f);
                }
                ok &= f.delete();
            }
        }
        return ok;
    }

    static String formatSize(long size) {
        // For example, 1536 bytes gives kb = 1.5, which returns "1.5KB", while 500 bytes returns
        // "500.0B". Locale.US keeps the decimal separator a dot.
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + ".0B";
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", gb);
    }
}
