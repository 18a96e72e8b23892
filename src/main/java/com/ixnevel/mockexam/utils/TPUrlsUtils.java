package com.ixnevel.mockexam.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a paper's audio before the exam starts, and finds where to resume.
 */
public class TPUrlsUtils {
    private static final String TAG_MOCK = "mock_exam";
    /** A download that sees no file finish for this long fails with -10003. */
    private static final long DOWNLOAD_TIMEOUT = 30 * 1000;

    /** Fetches the v1 paper's audio files into the app's download directory. */
    public static void downCurrentRecordFileV1(Activity activity, List<String> urls,
                                               DownLoadManagerNew.OnDownLoadCallback callback) {
        List<FileDownloadEntity> tasks = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo(TAG_MOCK, url);
            tasks.add(entity);
        }
        DownLoadManagerNew manager = new DownLoadManagerNew(callback);
        manager.setDownLoadTimeOut(true, DOWNLOAD_TIMEOUT);
        manager.startDownloadTask(tasks);
    }

    /**
     * Fetches the audio of the older-format entries from position on: the entries whose text is a
     * link to a file.
     */
    public static void downCurrentRecordFile(Activity activity, List<TestPaperEntity> list, int position,
                                             DownLoadManagerNew.OnDownLoadCallback callback) {
        List<String> urls = new ArrayList<>();
        for (int i = Math.max(position, 0); i < list.size(); i++) {
            String astring = list.get(i).astring;
            if (astring != null && (astring.startsWith("http://") || astring.startsWith("https://"))) {
                urls.add(astring);
            }
        }
        downCurrentRecordFileV1(activity, urls, callback);
    }

    /** The position of the entry with this id, 0 when there is none. */
    public static int recursionId(String id, List<TestPaperEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(id, list.get(i).id)) {
                return i;
            }
        }
        return 0;
    }
}
