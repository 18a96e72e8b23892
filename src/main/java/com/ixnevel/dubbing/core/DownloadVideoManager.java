/*
 * Downloads up to two video files one after the other through its own DownLoadeManager. Each
 * success, the completion of both, or a failure is reported to an OnDownloadVideoListener. Callers
 * set the files, call registerDownloadVideoManager so this object receives callbacks, then call
 * startDownload. Each single-file success marks its slot done and starts the next pending one, and
 * the second success triggers downloadFileAllSuccess. Calling startDownload again after a failure
 * retries only the slots that have not yet succeeded, and reset clears the slots and counters for
 * reuse.
 */
package com.ixnevel.dubbing.core;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.utils.LogUtils;

public class DownloadVideoManager implements DownlodCallBack{
    private static final String TAG = "DownloadVideoManager";

    /**
     * Slot identifiers stored in mCurrentTag and passed to the listener.
     */
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;

    /**
     * 初始值
     */
    public static final int TYPE_NULL = 0;
    /**
     * 成功
     */
    public static final int TYPE_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int TYPE_FAIL = 2;

    /**
     * 当前下载的是哪个视频资源
     * ，用于下载失败时回调
     */
    private int mCurrentTag;

    private int mTag1;
    private String mFileUrl1;
    private String mFilePath1;

    private int mTag2;
    private String mFileUrl2;
    private String mFilePath2;

    /**
     * 成功  失败的状态
     */
    private int[] mCurrentDownloadSuccessStats = {TYPE_NULL, TYPE_NULL};
    /**
     * 当前下载成功的个数
     */
    private int mCurrentDownloadSuccessNum = 0;

    private Context mContext;

    private DownLoadeManager mDownLoadeManager;

    public OnDownloadVideoListener mDownloadVideoListener;

    public DownloadVideoManager(Context context){
        mContext = context;
        // Each instance owns a new DownLoadeManager, so its download thread and listener list are
        // not shared with other managers.
        mDownLoadeManager = new DownLoadeManager();
    }

    /**
     * 注册监听器
     */
    public void registerDownloadVideoManager() {
        // Needed before startDownload; without it, no success or failure callback reaches this
        // object.
        mDownLoadeManager.regist(this);
    }

    /**
     * 解除注册监听器
     */
    public void unRegisterDownloadVideoManager() {
        mDownLoadeManager.unregist(this);
    }

    public void setDownloadFile1(int tag, String fileUrl, String filePath) {
        mTag1 = tag;
        mFileUrl1 = fileUrl;
        mFilePath1 = filePath;
    }

    public void setDownloadFile2(int tag, String fileUrl, String filePath) {
        mTag2 = tag;
        mFileUrl2 = fileUrl;
        mFilePath2 = filePath;
    }

    /**
     * 依次下载尚未下载成功的资源
     */
    public void startDownload() {
        // Slot 1 goes first whenever it has a path and URL and has not succeeded; slot 2 is tried
        // only when slot 1 is done or not set.
        final int download1Stats = mCurrentDownloadSuccessStats[0];
        final int download2Stats = mCurrentDownloadSuccessStats[1];
        // 任务一
        if (!TextUtils.isEmpty(mFilePath1) && !TextUtils.isEmpty(mFileUrl1)
                && (download1Stats == TYPE_NULL || download1Stats == TYPE_FAIL)) {
            mDownLoadeManager.downFileUrl(mFilePath1, mFileUrl1);
            mCurrentTag = TAG_1;
        } else if (!TextUtils.isEmpty(mFilePath2) && !TextUtils.isEmpty(mFileUrl2)
                && (download2Stats == TYPE_NULL || download2Stats == TYPE_FAIL)) {
            // 任务二
            mDownLoadeManager.downFileUrl(mFilePath2, mFileUrl2);
            mCurrentTag = TAG_2;
        }

        // If neither slot qualifies, nothing starts and mCurrentTag keeps its previous value,
        // which is what gets logged.
        LogUtils.debug("开始下载： " + mCurrentTag);

    }

    /**
     * 重置所有下载资源和下载状态
     */
    public void reset() {
        // Tags go back to TYPE_NULL (0), which matches neither TAG_1 nor TAG_2, so success
        // callbacks update no slot until the next start.
        mTag1 = TYPE_NULL;
        mFileUrl1 = "";
        mFilePath1 = "";

        mTag2 = TYPE_NULL;
        mFileUrl2 = "";
        mFilePath2 = "";

        mCurrentTag = TYPE_NULL;
        mCurrentDownloadSuccessNum = 0;
        mCurrentDownloadSuccessStats[0] = TYPE_NULL;
        mCurrentDownloadSuccessStats[1] = TYPE_NULL;

    }

    @Override
    public void downloadFilesFailed(String type) {
        LogUtils.debug("下载失败： " + type);
        // The failure is charged to the slot started last; its status stays short of success, so
        // startDownload can retry it.
        downloadFileFailed(mCurrentTag);
    }

    /**
     * Batch results from downTasks are ignored; only single-file callbacks drive this class.
     */
    @Override
    public void downloadFilesSuccess(String type) {
    }

    @Override
    public void downloadOneResourceSuccess(String filePath) {
        LogUtils.debug("下载文件成功： " + mCurrentTag);
        if (mCurrentTag == TAG_1) {
            mCurrentDownloadSuccessStats[0] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath1, mFileUrl1);
        } else if (mCurrentTag == TAG_2) {
            mCurrentDownloadSuccessStats[1] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath2, mFileUrl2);
        }

        // Slot 1's success makes the count 1, and slot 2's success then makes it 2.
        mCurrentDownloadSuccessNum++;

        // 下载完成
        if (mCurrentDownloadSuccessNum == 2) {
            // With only one slot configured, the count stops at 1 and startDownload finds nothing
            // more to start, so downloadFileAllSuccess is not called.
            downloadFileAllSuccess();
        } else {
            // 下载下一个
            startDownload();
        }

    }

    private void downloadVideoSuccess(int tag, String filePath, String fileUrl) {
        // Listener calls are skipped while no listener is set.
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileSuccess(tag, filePath, fileUrl);
        }
    }

    private void downloadFileAllSuccess() {
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileAllSuccess();
        }
    }

    private void downloadFileFailed(int tag) {
        if (mDownloadVideoListener != null) {
            mDownloadVideoListener.downloadFileFailed(tag);
        }
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener){
        mDownloadVideoListener = listener;
    }

    public interface OnDownloadVideoListener{

        /**
         * 下载成功
         */
        void downloadFileSuccess(int tag, String filePath, String fileUrl);

        /**
         * 全部资源 下载成功
         */
        void downloadFileAllSuccess();

        /**
         * 下载失败
         */
        void downloadFileFailed(int tag);

    }

}
