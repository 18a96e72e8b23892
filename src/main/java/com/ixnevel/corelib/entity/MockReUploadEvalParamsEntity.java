package com.ixnevel.corelib.entity;

/**
 * A mock exam whose answers wait to be uploaded again (state 0 uploading, 1 failed).
 */
public class MockReUploadEvalParamsEntity {
    public String taskId;
    public String mockName;
    public String createTime;
    public int state;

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
