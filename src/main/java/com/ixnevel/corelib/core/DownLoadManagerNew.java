/*
 * Downloads FileDownloadEntity files one after another through a FileDownloader queue, reporting
 * per-file results, batch progress, completion and an optional timeout to an OnDownLoadCallback.
 * Each start clears the previous batch, and createTask files every entity under its fileName in
 * two maps: mFileDownlaodTasks keeps the whole batch, mDownloadTask only unfinished entries. When
 * a task completes or fails, the listener marks the entity's fileState and calls
 * checkDownLoadStatus, which removes it from the unfinished map and reports either completion,
 * once that map is empty, or progress. The timeout, if enabled by setDownLoadTimeOut before a
 * start, restarts after each finished file until the last.
 */
package com.ixnevel.corelib.core;

import android.os.CountDownTimer;
import android.util.Log;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * desc   : 文件下载管理
 */

public class DownLoadManagerNew {
    /**
     * 下载未开始
     */
    public static final int DOWNLOAD_READY = 1;

    /**
     * 下载中
     */
    public static final int DOWNLOAD_DOWNLOAD = 2;

    /**
     * 停止下载
     */
    public static final int DOWNLOAD_STOP = 3;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_COMPLETE = 4;

    /**
     * 下载错误
     */
    public static final int DOWNLOAD_ERROR = 5;

    /**
     * 传入任务数据有问题
     */
    public static final int CODE_TASK_LIST_ERROR = -10000;

    /**
     * 传入任务单条数据有问题
     */
    public static final int CODE_TASK_ERROR = -10001;

    /**
     * 下载过程中有错误
     */
    public static final int CODE_DOWNLOAD_ERROR = -10002;


    /**
     * 下载超时
     */
    public static final int CODE_DOWNLOAD_TIMEOUT = -10003;


    private static final String TAG = "DownLoadManagerNew";

    private static final int NOTIFICATION_REFRESH_TIME = 200;


    /**
     * 回调接口
     */
    public interface OnDownLoadCallback {

        /**
         * 下载完成
         *
         * @param files task list
         */
        void downloadCompleted(ArrayList<FileDownloadEntity> files);

        /**
         * 下载失败
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         * @param entity       请参看 FileDownloadEntity 文件的 fileState 对应的状态  4 成功 5 失败
         */
        void downloadFilesFailed(int errorCode, String errorMessage, FileDownloadEntity entity);


        /**
         * 下载成功
         *
         * @param entity 请参看 FileDownloadEntity 文件的 fileState 对应的状态  4 成功 5 失败
         */
        void downloadFilesSuccess(FileDownloadEntity entity);

        /**
         * 下载进度
         *
         * @param position 第几条数据
         * @param count    总共多少条数据
         */
        void downloadProgress(int position, int count);

    }

    private boolean isSetDownLoadTimeOut = false;//是否开启下载超时时间
    /**
     * Timeout in milliseconds, at least 1000 once set; read only while isSetDownLoadTimeOut is
     * true.
     */
    private long mTimeOut;
    private OnDownLoadCallback mDownLoadCallback;
    private Map<String, FileDownloadEntity> mFileDownlaodTasks;//下载queue任务
    private Map<String, BaseDownloadTask> mDownloadTask;//未完成的下载任务
    /**
     * Armed by startTask and cleared when completion is reported, so downloadCompleted fires at
     * most once per batch.
     */
    private boolean mCompleteFlag = false;
    private CountDownTimer timer;
    private AFileDownloadListener mAFileDownloadListener;
    private FileDownloadQueueSet mFileDownloadQueueSet;
    /**
     * Tasks of the latest batch; gives the total for progress and the tasks that cleanAllTask
     * pauses.
     */
    private List<BaseDownloadTask> taskList;


    /**
     * 构造方法
     */
    public DownLoadManagerNew(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
        mFileDownlaodTasks = new HashMap<>();
        mDownloadTask = Collections.synchronizedMap(new HashMap<>());
        mAFileDownloadListener = new AFileDownloadListener();
        // One queue set and listener serve every batch this manager starts.
        mFileDownloadQueueSet = new FileDownloadQueueSet(mAFileDownloadListener);
    }

    /**
     * 设置是否超时和超时时间
     *
     * @param isSet  是否开启超时
     * @param timeOut 超时的时间 毫秒
     */
    public void setDownLoadTimeOut(boolean isSet, long timeOut) {
        isSetDownLoadTimeOut = isSet;
        // Values below one second are raised to it, e.g. 300 becomes 1000; the value is stored
        // even when isSet is false.
        if (timeOut < 1000) {
            timeOut = 1000;
        }
        mTimeOut = timeOut;

    }

    /**
     * 传入 回调接口
     *
     * @param downLoadCallback 回调接口
     */
    public void setDownloadCallBack(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
    }


    /**
     * 开启一条任务
     *
     * @param task 任务
     */
    public void startDownloadTask(FileDownloadEntity task) {

        if (task == null) {
            // A null task ends here with a failed callback whose entity is null; the previous
            // batch's state is left as it was.
            downloadFilesFailed(CODE_TASK_ERROR, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // Clearing both maps keeps entries of an earlier batch from counting toward this one.
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> queueTasks = new ArrayList<>();
        BaseDownloadTask downloader = createTask(task);
        queueTasks.add(downloader);
        startTask(queueTasks);
    }

    /**
     * 开启多条条任务
     *
     * @param tasks 任务列表
     */
    public void startDownloadTask(List<FileDownloadEntity> tasks) {

        if (tasks == null || tasks.size() == 0) {
            // A null or empty list reports CODE_TASK_LIST_ERROR with a null entity and starts
            // nothing.
            downloadFilesFailed(CODE_TASK_LIST_ERROR, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> queueTasks = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            BaseDownloadTask downloader = createTask(tasks.get(i));
            queueTasks.add(downloader);
        }
        startTask(queueTasks);

    }

    /**
     * 创建一个下载 task
     */
    private BaseDownloadTask createTask(FileDownloadEntity task) {
        BaseDownloadTask downloader = FileDownloader.getImpl().create(task.fileUrl);
        downloader.setPath(task.filePath);
        downloader.setTag((Object) task.fileTag);
        // The listener looks entities up by task.getFilename(), so fileName must equal that value
        // for a result to be counted; a repeated fileName replaces the earlier entry in both maps.
        mFileDownlaodTasks.put(task.fileName, task);
        mDownloadTask.put(task.fileName, downloader);
        return downloader;
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if (isSetDownLoadTimeOut) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 初始化倒计时
     */
    private void initCountDownTimer() {
        if (isSetDownLoadTimeOut) {
            // Counts down mTimeOut milliseconds with one-second ticks that only log.
            timer = new CountDownTimer(mTimeOut, 1000) {
                @Override
                public void onTick(long l) {
                    LogUtils.error("onTick，l: " + l);
                }

                @Override
                public void onFinish() {
                    LogUtils.error("倒计时结束，停止下载");
                    // The failure carries a null entity, then every task of the batch is paused;
                    // paused only logs, so no status check follows, and mCompleteFlag stays set.
                    downloadFilesFailed(CODE_DOWNLOAD_TIMEOUT, "下载超时", null);
                    cleanAllTask();
                }
            };
            timer.start();
        }
    }

    /**
     * 启动任务
     */
    private void startTask(List<BaseDownloadTask> tasks) {
        mCompleteFlag = true;
        // Turns off byte-level progress callbacks; progress is reported per file instead.
        mFileDownloadQueueSet.disableCallbackProgressTimes();
        // Tasks run one after another in list order.
        mFileDownloadQueueSet.downloadSequentially(tasks);


        // One automatic retry per failed task, configured before start() launches the queue.
        mFileDownloadQueueSet.setAutoRetryTimes(1);
        mFileDownloadQueueSet.start();
        taskList = tasks;
        // Reports the first file as under way: for three tasks, (1, 3).
        downloadProgress(1, tasks.size());
        initCountDownTimer();
    }

    /**
     * 清空下载任务
     */
    public void cleanAllTask() {
        // Pauses the latest batch without clearing the maps or firing callbacks.
        if (taskList != null && !taskList.isEmpty()) {
            for (BaseDownloadTask downloader : taskList) {
                downloader.pause();
            }
        }
    }


    /**
     * 检测下载的状态
     */
    private void checkDownLoadStatus(FileDownloadEntity entity) {

        // Only COMPLETE and ERROR remove an entity; any other state leaves the count unchanged.
        if (entity.fileState == DOWNLOAD_COMPLETE) {
            //下载成功
            downloadFilesSuccess(entity);
            mDownloadTask.remove(entity.fileName);
        } else if (entity.fileState == DOWNLOAD_ERROR) {
            //下载失败
            downloadFilesFailed(CODE_DOWNLOAD_ERROR, "下载错误", entity);
            mDownloadTask.remove(entity.fileName);
        }

        int count = mDownloadTask.size();
        Log.w(TAG, "mDownloadTask: " + mDownloadTask.size());
        // Completion needs an empty unfinished map and an armed flag; the flag is cleared first so
        // a later call cannot report the batch again.
        if (mDownloadTask != null && mDownloadTask.size() == 0 && mCompleteFlag) {
            mCompleteFlag = false;
            //下载完成
            ArrayList<FileDownloadEntity> list = new ArrayList<>();
            // The list is built from a HashMap, so its order need not match the order the tasks
            // were given.
            for (Map.Entry<String, FileDownloadEntity> entry : mFileDownlaodTasks.entrySet()) {
                list.add(entry.getValue());
            }
            Log.w(TAG, "mDownloadTask: " + "----------");
            cancelTimer();
            downloadCompleted(list);

        } else {
            //下载中
            cancelTimer();
            // Restarting here makes the timeout bound the wait for the next file, not the whole
            // batch.
            initCountDownTimer();
            // Example: three tasks with one finished leave count 2, giving position 3 - 2 + 1 = 2
            // of 3.
            downloadProgress(taskList.size() - count + 1, taskList.size());
        }
    }


    /**
     * 回调--下载失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param entity       task
     */
    private void downloadFilesFailed(int errorCode, String errorMessage, FileDownloadEntity entity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesFailed(errorCode, errorMessage, entity);
        }
    }


    /**
     * 回调--下载成功
     *
     * @param entity task
     */
    private void downloadFilesSuccess(FileDownloadEntity entity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesSuccess(entity);
        }
    }

    /**
     * 回调--下载完成
     *
     * @param list task list
     */
    private void downloadCompleted(ArrayList<FileDownloadEntity> list) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadCompleted(list);
        }
    }

    /**
     * 回调--下载进度
     *
     * @param position 第几条数据
     * @param count    总共多少条数据
     */
    private void downloadProgress(int position, int count) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadProgress(position, count);
        }
    }




    /**
     * Maps FileDownloader events to entity states; only completed and error change state, the rest
     * only log.
     */
    class AFileDownloadListener extends FileDownloadListener {

        private AFileDownloadListener() {
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("pending task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("progress task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        public void completed(BaseDownloadTask task) {
            LogUtils.debug("completed task: " + task.getFilename());
            // Exceptions from the status check or the callbacks it calls are caught and logged
            // here; error below has no such guard.
            try {
                FileDownloadEntity entity = mFileDownlaodTasks.get(task.getFilename());
                // A task whose filename matches no entity is ignored and stays in mDownloadTask.
                if (entity != null) {
                    entity.fileState = DOWNLOAD_COMPLETE;
                    checkDownLoadStatus(entity);
                }
            } catch (Exception e) {
                LogUtils.error("completed task: " + e.getMessage());
            }

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("paused task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug("error task: " + task.getFilename() + "  Throwable: " + e);
            FileDownloadEntity entity = mFileDownlaodTasks.get(task.getFilename());
            if (null != entity) {
                entity.fileState = DOWNLOAD_ERROR;
                checkDownLoadStatus(entity);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            LogUtils.debug("warn task: " + task.getFilename());
        }
    }

}
