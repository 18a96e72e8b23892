package com.ixnevel.corelib.utils;

/**
 * Reports the outcome of a log upload as a result code and a message.
 */
public interface CdUploadLogListener {

    /**
     * 上传日志的回调
     *
     * @param code 结果码
     * @param msg  信息
     */
    public void uploadLogCallback(int code, String msg);
}
