/*
 * Downloads up to two configured files one after the other through its own DownLoadeManager. It
 * reports each success, overall success and failures to an OnDownloadVideoListener.
 * registerDownloadVideoManager must be called before startDownload for results to arrive. Each
 * single-file success marks its slot and bumps the success count, then either reports completion
 * at two or starts the next eligible slot. Listener methods run on the download worker thread.
 */
package com.ixnevel.corelib.core.network.dubbing;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;

/**
 * description: 下载视频类 先下载文件1 然后下载文件2
 */

public class DownloadVideoManager implements DownlodCallBack {

    private final static String TAG = "DownloadVideoManager";
    public OnDownloadVideoListener mDownloadVideoListener;
    private Context mContext;
    private DownLoadeManager mDownLoadeManager;
    /** 标签id */
    private int mTag1;
    private String mFileUrl1;
    private String mFilePath1;

    private int mTag2;
    private String mFileUrl2;
    private String mFilePath2;

    /**
     * Slot of the download in flight; DownLoadeManager callbacks carry no slot, so results are
     * attributed to this value.
     */
    private int mCurrentTag;
    public static final int TAG_1 = 1;
    public static final int TAG_2 = 2;

    public static final int TYPE_NULL = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    /**
     * Per-slot state, index 0 for file 1 and index 1 for file 2, holding TYPE_NULL, TYPE_SUCCESS
     * or TYPE_FAIL.
     */
    private int[] mCurrentDownloadSuccessStats = new int[]{0, 0};
    private int mCurrentDownloadSuccessNum = 0;

    public DownloadVideoManager(Context context) {
        mContext = context;
        mDownLoadeManager = new DownLoadeManager();
    }

    public void registerDownloadVideoManager() {
        mDownLoadeManager.regist(this);
    }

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
     * Starts the first slot whose path and URL are non-empty and whose state is TYPE_NULL or
     * TYPE_FAIL; if neither qualifies, nothing starts and mCurrentTag keeps its old value.
     */
    public void startDownload() {
        int status1 = mCurrentDownloadSuccessStats[0];
        int status2 = mCurrentDownloadSuccessStats[1];
        if (!TextUtils.isEmpty(mFilePath1) && !TextUtils.isEmpty(mFileUrl1) &&
            (status1 == TYPE_NULL || status1 == TYPE_FAIL)) {
            mDownLoadeManager.downFileUrl(mFilePath1, mFileUrl1);
            mCurrentTag = TAG_1;
        } else if (!TextUtils.isEmpty(mFilePath2) && !TextUtils.isEmpty(mFileUrl2) &&
            (status2 == TYPE_NULL || status2 == TYPE_FAIL)) {
            mDownLoadeManager.downFileUrl(mFilePath2, mFileUrl2);
            mCurrentTag = TAG_2;
        }
        LogUtils.debug("\u5f00\u59cb\u4e0b\u8f7d\uff1a " + mCurrentTag);
    }

    /**
     * Clears both slots and the counters so the next pair starts fresh; the listener and the
     * registration stay in place.
     */
    public void reset() {
        mTag1 = 0;
        mFileUrl1 = "";
        mFilePath1 = "";

        mTag2 = 0;
        mFileUrl2 = "";
        mFilePath2 = "";

        mCurrentTag = 0;
        mCurrentDownloadSuccessNum = 0;
        mCurrentDownloadSuccessStats[0] = 0;
        mCurrentDownloadSuccessStats[1] = 0;
    }

    /**
     * 设置回调接口
     */
    public void setDownloadVideoListener(OnDownloadVideoListener downloadVideoListener) {
        mDownloadVideoListener = downloadVideoListener;
    }

    /**
     * Batch results are not used, since this class only calls downFileUrl.
     */
    @Override
    public void downloadFilesSuccess(String type) {

    }

    @Override
    public void downloadFilesFailed(String type) {
        LogUtils.debug("\u4e0b\u8f7d\u5931\u8d25\uff1a " + type);
        // The type string is only logged; the failure is reported against the current slot.
        downloadFileFailed(mCurrentTag);
    }

    @Override
    public void downloadOneResourceSuccess(String path) {
        LogUtils.debug("\u4e0b\u8f7d\u6587\u4ef6\u6210\u529f\uff1a " + mCurrentTag);
        if (mCurrentTag == TAG_1) {
            mCurrentDownloadSuccessStats[0] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath1, mFileUrl1);
        } else if (mCurrentTag == TAG_2) {
            mCurrentDownloadSuccessStats[1] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath2, mFileUrl2);
        }
        // Example: with only file 1 set, the count reaches 1, startDownload finds no eligible
        // slot, and downloadFileAllSuccess is never called.
        mCurrentDownloadSuccessNum++;
        if (mCurrentDownloadSuccessNum == 2) {
            downloadFileAllSuccess();
        } else {
            startDownload();
        }
    }

    private void downloadVideoSuccess(int tag, String filePath, String fileUrl) {
        if (null != mDownloadVideoListener) {
            mDownloadVideoListener.downloadFileSuccess(tag, filePath, fileUrl);
        }
    }

    private void downloadFileAllSuccess() {
        if (null != mDownloadVideoListener) {
            mDownloadVideoListener.downloadFileAllSuccess();
        }
    }

    private void downloadFileFailed(int tag) {
        if (null != mDownloadVideoListener) {
            mDownloadVideoListener.downloadFileFailed(tag);
        }
    }

    /**
     * 用户回调接口
     */
    public interface OnDownloadVideoListener {

        void downloadFileSuccess(int tag, String filePath, String fileUrl);

        void downloadFileAllSuccess();

        void downloadFileFailed(int tag);
    }

}
