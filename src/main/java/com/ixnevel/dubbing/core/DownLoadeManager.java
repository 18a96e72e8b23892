/*
 * Runs two kinds of downloads and reports the results to DownlodCallBack listeners. downTasks
 * hands a list of FileDownloader tasks to a queue set that runs them one after another with one
 * automatic retry each. Each completed or failed task goes through checkDownLoadStatus, which
 * drops it from mTasks and, once the list is empty, reports success if any task completed and
 * failure otherwise. downFileUrl fetches one URL with HttpURLConnection on a single background
 * thread and writes it to a path, dropping new requests while one is running.
 */
package com.ixnevel.dubbing.core;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

/**
 * Note:处理所有列表下载
 */

public class DownLoadeManager {

    private static final String TAG = "DownLoadeManager";
    /**
     * Loops over a copy-on-write list work on a snapshot, so adding or removing a listener during
     * a notification loop does not throw ConcurrentModificationException.
     */
    private List<DownlodCallBack> mCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Built in the constructor around a single listener shared by every queued task.
     */
    private final FileDownloadQueueSet mQueueSet;
    /**
     * Holds the same list object passed to downTasks and is shrunk as tasks finish, so the
     * caller's list shrinks too.
     */
    private List<BaseDownloadTask> mTasks;
    /**
     * A single thread, so single-file downloads run one at a time.
     */
    private ExecutorService mDownOneResourceExecutorService;
    private String mType;
    private DownLoadeManager mDownLoadeManager;
    /**
     * 下载状态
     * -1:初始值，尚无路径下载完成
     * 0:至少有一个路径下载完成
     */
    private int mStatusCode = -1;
    /**
     * Set once a single-file download starts on the worker and cleared when it ends; while it is
     * true, downFileUrl drops new requests.
     */
    private boolean isDownLoading = false;

    public DownLoadeManager() {
        FileDownloadListener fileDownloadListener = getFileDownloadListener();
        mQueueSet = new FileDownloadQueueSet(fileDownloadListener);
        mDownOneResourceExecutorService = Executors.newSingleThreadExecutor();
    }

    public void regist(DownlodCallBack callback) {
        mCallBacks.add(callback);
    }

    public void unregist(DownlodCallBack callback) {
        mCallBacks.remove(callback);
    }

    /**
     * Returns a separate DownLoadeManager held by this instance, created on the first call, with
     * its own queue, listeners and executor.
     */
    public DownLoadeManager netInstance() {
        if (mDownLoadeManager == null) {
            mDownLoadeManager = new DownLoadeManager();
        }
        return mDownLoadeManager;
    }

    /**
     * 下载任务
     *
     * @param type 下载类型
     */
    public void downTasks(String type, List<BaseDownloadTask> tasks) {
        // Resets the result to "nothing completed" so the outcome covers only this batch.
        mStatusCode = -1;
        mType = type;
        mTasks = tasks;
        try {
            // Progress callbacks are turned off; the listener acts only on completed and error.
            mQueueSet.disableCallbackProgressTimes();
            mQueueSet.downloadSequentially(tasks);
            // Each task may be retried once before error fires.
            mQueueSet.setAutoRetryTimes(1);
            mQueueSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FileDownloadListener getFileDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                checkDownLoadStatus(task, 0);

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                checkDownLoadStatus(task, 1);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        };
    }

    /**
     * 检查下载状态，等所有任务结束后再回调：有任务下载完成则回调成功，否则回调失败
     *
     * @param task
     * @param status 0:下载完成，1:下载失败
     */
    private void checkDownLoadStatus(BaseDownloadTask task, int status) {
        // A single completion sets 0, and only the next downTasks sets it back to -1. So 3 tasks
        // with 1 completed and 2 failed still end in downloadFilesSuccess.
        if (status == 0) {
            mStatusCode = 0;
        }

        // Finished tasks are matched by URL, not by object identity.
        for (int i = 0; i < mTasks.size(); i++) {
            BaseDownloadTask task1 = mTasks.get(i);
            if (task1.getUrl().equals(task.getUrl())) {
                mTasks.remove(task1);
            }
        }

        // The final callback fires only once the list is empty, that is, after the last task has
        // completed or failed.
        if (mTasks != null && mTasks.size() == 0) {
            if (mStatusCode == 0) {
                for (DownlodCallBack downlodCallBack : mCallBacks) {
                    downlodCallBack.downloadFilesSuccess(mType);
                }
            }

            if (mStatusCode == -1) {
                for (DownlodCallBack downlodCallBack : mCallBacks) {
                    downlodCallBack.downloadFilesFailed(mType);
                }
            }
        }
    }

    /**
     * 下载单个文件
     *
     * @param filePath    文件路径
     * @param resourceUrl 文件链接
     */
    public void downFileUrl(String filePath, final String resourceUrl) {
        if (!isDownLoading) {
            // The work runs on the single-thread executor, so this method returns before the
            // download starts.
            mDownOneResourceExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    isDownLoading = true;
                    InputStream is = null;
                    FileOutputStream os = null;
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(resourceUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        int code = conn.getResponseCode();
                        // Responses other than 200 write nothing and are reported as failures.
                        if (code == HttpURLConnection.HTTP_OK) {
                            is = conn.getInputStream();
                            // createFile creates any missing parent folders and its result is
                            // ignored; the FileOutputStream then opens the path and overwrites an
                            // existing file.
                            createFile(filePath);
                            File file = new File(filePath);
                            os = new FileOutputStream(file);
                            // Copies in 1 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                            LogUtils.error("下载成功");
                            isDownLoading = false;
                            for (DownlodCallBack downlodCallBack : mCallBacks) {
                                downlodCallBack.downloadOneResourceSuccess(filePath);
                            }
                        } else {
                            // Thrown so that non-200 answers take the same failure path in the
                            // catch block.
                            throw new IOException("HTTP " + code);
                        }
                    } catch (Exception e) {
                        LogUtils.error("下载失败");
                        // The failure is reported with mType, which is the type of the last
                        // downTasks batch, or null if downTasks was never called.
                        for (DownlodCallBack downlodCallBack : mCallBacks) {
                            downlodCallBack.downloadFilesFailed(mType);
                        }
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        // Also cleared in finally, so a failed download does not block later
                        // calls.
                        isDownLoading = false;
                    }
                }
            });
        }
    }

    /**
     * 创建文件，若不存在则返回true,存在返回false
     *
     * @param filePath 文件路径
     * @return 是否创建成功
     */
    private boolean createFile(String filePath) {
        File file = new File(filePath);
        // 文件存在处理
        if (file.exists()) {
            // An existing file returns false; downFileUrl still overwrites it.
            return false;
        }
        // 路径是文件夹,直接返回
        if (filePath.endsWith(File.separator)) {
            // A path ending in the separator names a folder, so no file is created.
            return false;
        }
        // 目录存在判断，如果目录不存在时创建目录
        if (!file.getParentFile().exists()) {
            // 创建文件夹失败，直接返回
            if (!file.getParentFile().mkdirs()) {
                // If the parent folders cannot be made, the file is not created.
                return false;
            }
        }
        // 创建文件
        try {
            if (file.createNewFile()) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

}
