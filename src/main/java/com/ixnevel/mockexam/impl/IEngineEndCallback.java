/*
 * Receives the end of an evaluation: a result file path, plus an error id and message.
 */
package com.ixnevel.mockexam.impl;

/**
 * 评测 结束 回调
 *
 */
public interface IEngineEndCallback {

    public void onEnd(String resultFile, int errID, String errInfo);
}
