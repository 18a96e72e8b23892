/*
 * Mutable result of one answer upload, with public fields that callers read and write directly.
 * errorCode keeps its default of 0 because neither constructor sets it, and audioPath stays null
 * with the one-argument constructor. toString prints all four fields.
 */
package com.ixnevel.corelib.core.evaluation;

/**
 * 答案上传返回结果
 */
public class EvaluateResponse {

    // 错误码
    public int errorCode;

    // 答案本地路径
    public String audioPath;

    // 任务唯一标示
    public String requestId;

    // 重传次数，默认0
    public int retryTimes = 0;

    public EvaluateResponse(String requestId) {
        this.requestId = requestId;
    }

    public EvaluateResponse(String requestId, String audioPath) {
        this.requestId = requestId;
        this.audioPath = audioPath;
    }

    @Override
    public String toString() {
        return "EvaluateResponse{" +
                "errorCode=" + errorCode +
                ", audioPath='" + audioPath + '\'' +
                ", requestId='" + requestId + '\'' +
                ", retryTimes=" + retryTimes +
                '}';
    }
}
