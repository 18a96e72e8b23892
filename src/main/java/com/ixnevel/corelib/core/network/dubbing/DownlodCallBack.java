/*
 * Results a DownLoadeManager sends to each registered listener, per batch or single file.
 */
package com.ixnevel.corelib.core.network.dubbing;

public interface DownlodCallBack {
    void downloadFilesSuccess(String type);
    void downloadFilesFailed(String type);
    void downloadOneResourceSuccess(String path);
}
