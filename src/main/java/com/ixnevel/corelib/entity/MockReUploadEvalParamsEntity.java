package com.ixnevel.corelib.entity;

import java.util.Map;

/**
 * A mock exam whose answers wait to be uploaded again (state 0 uploading, 1 failed).
 */
public class MockReUploadEvalParamsEntity {
    public String taskId;
    public String mockName;
    public String createTime;
    public int state;
    /** What the hand-in posts again: the result, the seconds spent and the answers by question id. */
    public String resultId;
    public String time;
    public Map<String, String> answers;

    public String getTaskId() {
        return taskId;
    }

    public String getMockName() {
        return mockName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }
}
