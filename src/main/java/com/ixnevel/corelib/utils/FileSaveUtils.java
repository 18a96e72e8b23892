/*
 * Builds dubbing file paths by appending a file name to a per-kind directory from NativeConfigs,
 * and checks or deletes files by path.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;

/**
 * Where the dubbing files are kept (original video, dry-sound audio, composed audio, exercise
 * records), and existence and deletion of such files.
 */
public class FileSaveUtils {

    public static String getOrgVideoPath(Context context, String fileName) {
        // No separator is added here: fileName is appended directly to the string NativeConfigs
        // returns.
        return NativeConfigs.getOrgVideoPath(context) + fileName;
    }

    public static String getToDrySoundAudioPath(Context context, String fileName) {
        return NativeConfigs.getToDrySoundAudioPath(context) + fileName;
    }

    public static String getComposeAudioPath(Context context, String fileName) {
        return NativeConfigs.getComposeAudioPath(context) + fileName;
    }

    public static String getExercisePath(Context context, String fileName) {
        return NativeConfigs.getExercisePath(context) + fileName;
    }

    public static boolean isFileExists(String path) {
        // Uses isFile, so a directory at the path reads as absent. A null or empty path gives
        // false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        // False for a null or empty path, or when the delete does not succeed.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
