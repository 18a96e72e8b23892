package com.ixnevel.corelib.utils;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;

/**
 * File helpers: local paths of downloaded audio and of recordings, existence, deletion, audio
 * duration and free storage.
 */
public class FileUtil {

    /** Free internal storage below this counts as not enough (50 MB). */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public static boolean isExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * The last segment of a url or path ("http://h/a/b.mp3" -> "b.mp3").
     */
    public static String getFileNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Where the audio of a url (or a file name) is downloaded: the homework download dir plus
     * its file name.
     */
    public static String getAudioPath(String url) {
        return NativeConfigs.getTaskDownloadPath() + getFileNameByUrl(url);
    }

    /**
     * The recording of an evaluation, named by its request id/token, in the record dir.
     */
    public static String getRecordPath(String token) {
        return NativeConfigs.getTaskRecordPath() + token + ".wav";
    }

    /**
     * Duration of an audio file or url in milliseconds; 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static boolean hasEnoughStorageSpace() {
        return getAvailableInternalMemorySize() > MIN_FREE_BYTES;
    }
}
