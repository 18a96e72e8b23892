package com.ixnevel.corelib.entity;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.utils.FileUtil;

/**
 * One file for DownLoadManagerNew: its url, the file it is saved to (filePath = directory +
 * fileName), a tag, and fileState (4 downloaded, 5 failed).
 */
public class FileDownloadEntity {

    public String fileTag;
    public String fileUrl;
    public String filePath;
    public String fileName;
    public String fileType;
    public int fileState;

    /**
     * Saved under the app's download directory, named by the url's last segment.
     */
    public void setFileDownloadInfo(String tag, String url) {
        setFileDownloadInfo(tag, url, NativeConfigs.getDownLoadPath(BuildConfigs.getInstance().getApplication()));
    }

    /**
     * Saved in the given directory, named by the url's last segment.
     */
    public void setFileDownloadInfo(String tag, String url, String dir) {
        setFileDownloadInfo(tag, url, dir, null, FileUtil.getFileNameByUrl(url));
    }

    public void setFileDownloadInfo(String tag, String url, String dir, String type, String name) {
        fileTag = tag;
        fileUrl = url;
        fileType = type;
        fileName = name;
        filePath = dir + name;
    }
}
