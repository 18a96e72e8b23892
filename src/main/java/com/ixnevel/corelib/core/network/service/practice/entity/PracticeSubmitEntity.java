/*
 * Result of submitPractice. record_id maps to recordId, and numeric JSON values such as score 100
 * arrive as the String "100".
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

public class PracticeSubmitEntity {
    /**
     * record_id : 11
     * score : 100
     * category : 2
     * memo :
     * name : 乐在英语
     */

    @SerializedName("record_id")
    public String recordId;
    public String score;
    public String category;
    public String memo;
    public String name;
}
