package com.ixnevel.mockexam.impl;

import org.json.JSONObject;

/**
 * 测评结果 回调接口
 *
 */
public interface IEngineResultCallback {

    /**
     * 处理测评结果数据
     *
     * @param json
     */
    void onResult(JSONObject json);

    void onEvalTokenId(String sentTokenId);
}
