/*
 * Holds the result of a submission, filled by Gson from the keys is_all_completed, is_redo and
 * total_score.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：提交结果详情xs
 */
public class XSSubmitResEntity {
    @SerializedName("is_all_completed")
    public boolean isCompleteAll;
    /**
     * 是否需要重做
     */
    @SerializedName("is_redo")
    public int isRedo;
    @SerializedName("total_score")
    public int totalScore;


    /**
     * Only the value 1 counts as a redo; 0, 2 or any other number returns false.
     */
    public boolean isRedo() {
        return isRedo == 1;
    }
}
