/* Stand-in for the speech-evaluation SDK's ZipMD5Manager (SDK not served by any registry). */
package com.xs;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.OffLineSourceEnum;
import com.xs.utils.LocalLog;
import com.xs.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the offline resource zip (the caller's file, else the asset of that name) into a folder,
 * and skips the work when the folder already holds that zip's content: the folder keeps a ".md5"
 * marker with the zip's size and name.
 */
public class ZipMD5Manager {
    private static final String TAG = "ZipMD5Manager";
    private final Context mContext;
    private OnUnzipError mOnUnzipError;

    public interface OnUnzipError {
        void unZipError();
    }

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    public ZipMD5Manager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnUzipErrorListener(OnUnzipError listener) {
        mOnUnzipError = listener;
    }

    /** Returns the folder path; on failure the callback gets the exception and the path is still returned. */
    public String unzipResourceFile(String name, String zipPath, String dir, OffLineSourceEnum source,
                                    DecErrorCallback callback) {
        File target = new File(dir);
        File marker = new File(target, ".md5");
        try {
            String mark = MD5Utils.getStrMD5(name + "|" + zipPath + "|" + source.getValue() + "|" + zipSize(zipPath));
            if (marker.exists() && mark.equals(read(marker))) {
                return target.getPath();
            }
            target.mkdirs();
            try (InputStream raw = TextUtils.isEmpty(zipPath) ? mContext.getAssets().open(name) : new FileInputStream(zipPath);
                 ZipInputStream zip = new ZipInputStream(raw)) {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(target, entry.getName());
                    if (!out.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                        throw new IOException("bad zip entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zip.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                }
            }
            try (OutputStream os = new FileOutputStream(marker)) {
                os.write(mark.getBytes("UTF-8"));
            }
        } catch (IOException e) {
            LocalLog.e(TAG, "unzip failed: " + e);
            if (mOnUnzipError != null && target.getUsableSpace() < 1024 * 1024) {
                mOnUnzipError.unZipError();
            }
            if (callback != null) {
                callback.decErrorCallback(e);
            }
        }
        return target.getPath();
    }

    private static long zipSize(String zipPath) {
        return TextUtils.isEmpty(zipPath) ? -1 : new File(zipPath).length();
    }

    private static String read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        }
        return new String(data, "UTF-8");
    }
}
