/*
 * Downloads files in two ways and notifies the registered DownlodCallBack listeners. downTasks
 * runs a task list in sequence through a FileDownloadQueueSet. Its listener removes each finished
 * task from that shared list, and once the list is empty it sends one batch success or failure
 * tagged with the stored type. downFileUrl instead streams one URL to a local path over
 * HttpURLConnection on a single worker thread, then sends a per-file success or a failure. Both
 * paths notify the same listener list.
 */
package com.ixnevel.corelib.core.network.dubbing;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Runs a queued batch of tasks through FileDownloadQueueSet, and single-file downloads one at a time on a
 * private worker thread.
 */
public class DownLoadeManager {
    private static final String TAG = "DownLoadeManager";
    private final FileDownloadQueueSet mQueueSet;
    private ExecutorService mDownOneResourceExecutorService;
    private List<BaseDownloadTask> mTasks;
    /**
     * Copy-on-write, so listeners can be added or removed while the worker thread is iterating the
     * list without a ConcurrentModificationException.
     */
    private List<DownlodCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    private String mType;
    private DownLoadeManager mDownLoadeManager;
    /**
     * Stays -1 until any task of the current batch completes, then becomes 0; an error leaves it
     * unchanged.
     */
    private int mStatusCode = -1;
    /**
     * Set by the worker while a single-file download runs; downFileUrl ignores new requests while
     * it is true.
     */
    private boolean isDownLoading = false;



    public DownLoadeManager() {
        mQueueSet = new FileDownloadQueueSet(getFileDownloadListener());
        mDownOneResourceExecutorService = Executors.newSingleThreadExecutor();
    }

    public void regist(DownlodCallBack callBack) {
        mCallBacks.add(callBack);
    }

    public void unregist(DownlodCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    /**
     * Lazily creates and caches a second manager inside this one, with its own queue set and
     * executor; later calls on the same object return that inner manager, not this.
     */
    public DownLoadeManager netInstance() {
        if (mDownLoadeManager == null) {
            mDownLoadeManager = new DownLoadeManager();
        }
        return mDownLoadeManager;
    }

    public void downTasks(String type, List<BaseDownloadTask> tasks) {
        mStatusCode = -1;
        mType = type;
        // The list object is kept, not copied; the listener removes finished tasks from it, so the
        // caller's list shrinks as the batch runs.
        this.mTasks = tasks;
        try {
            mQueueSet.disableCallbackProgressTimes();
            mQueueSet.downloadSequentially(tasks);
            mQueueSet.setAutoRetryTimes(1);
            // Any exception while configuring or starting is only printed, and no callback is sent
            // for the batch.
            mQueueSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FileDownloadListener getFileDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void progress(BaseDownloadTask task, int position, int progress) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                checkDownLoadStatus(task, 0);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable throwable) {
                // Errors pass 1, which leaves mStatusCode as it was; only completions set it to 0.
                checkDownLoadStatus(task, 1);
            }

            @Override
            public void pending(BaseDownloadTask task, int position, int progress) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void paused(BaseDownloadTask task, int position, int progress) {

            }
        };
    }

    /**
     * Removes the queued task with the finished URL, and once none are left notifies a single
     * time: success if at least one task completed since downTasks, failure if none did. Example:
     * three tasks where one completes and two fail end with mStatusCode 0, so listeners get
     * downloadFilesSuccess.
     */
    private void checkDownLoadStatus(BaseDownloadTask task, int downloadStatus) {
        if (downloadStatus == 0) {
            mStatusCode = 0;
        }
        for (int i = 0; i < mTasks.size(); i++) {
            BaseDownloadTask task1 = mTasks.get(i);
            String id = task1.getUrl();
            if (id.equals(task.getUrl())) {
                mTasks.remove(task1);
            }
        }
        if (mTasks != null && mTasks.size() == 0) {
            if (mStatusCode == 0) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesSuccess(mType);
                }
            }
            if (mStatusCode == -1) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesFailed(mType);
                }
            }

        }
    }



    public void downFileUrl(final String file, final String url) {

        // The flag is set only when the worker starts the job, so calls made before then still
        // queue and run afterwards; calls made while a download runs are dropped with no callback.
        if (! isDownLoading) {
            mDownOneResourceExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream inputStream = null;
                    FileOutputStream outPutStream = null;
                    isDownLoading = true;
                    try {
                        URL u = new URL(url);
                        conn = (HttpURLConnection) u.openConnection();
                        // A non-200 response writes nothing and sends no callback; the finally
                        // block still clears the flag.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = conn.getInputStream();
                            // Its result is ignored; FileOutputStream truncates an existing file,
                            // so a repeat download overwrites it.
                            createFile(file);
                            File file1 = new File(file);
                            outPutStream = new FileOutputStream(file1);
                            byte[] b = new byte[1024];
                            int i = 0;
                            while ((i = inputStream.read(b)) != -1) {
                                outPutStream.write(b, 0, i);
                            }
                            outPutStream.flush();
                            LogUtils.error("\u4e0b\u8f7d\u6210\u529f");
                            // Cleared before notifying so that a callback which calls downFileUrl
                            // for the next file, running on this worker thread, is accepted and
                            // queued.
                            isDownLoading = false;
                            for (DownlodCallBack callBack : mCallBacks) {
                                callBack.downloadOneResourceSuccess(file);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("\u4e0b\u8f7d\u5931\u8d25");
                        for (DownlodCallBack callBack : mCallBacks) {
                            // Reports with mType, the type of the last batch started, or null if
                            // downTasks was never called.
                            callBack.downloadFilesFailed(mType);
                        }
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outPutStream != null) {
                                outPutStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        isDownLoading = false;
                    }
                }
            });
        }
    }



    /**
     * Creates the file and any missing parent directories. Returns true only if a new file was
     * made, and false when it already exists, the path ends in a separator, mkdirs fails or
     * creation throws.
     */
    private boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {//已存在则不再创建
            return false;
        }
        if (path.endsWith(File.separator)) {//路径以分隔符结尾,不是文件
            return false;
        }

        if (!file.getParentFile().exists()) { //如果上级目录不存在则创建
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        boolean isCreateSuccess;
        try {
            isCreateSuccess = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isCreateSuccess) {
            return true;
        } else {
            return false;
        }
    }

}
