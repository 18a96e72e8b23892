/*
 * Gson target for one practice summary: total and finished counts mapped from problem_num and
 * is_over, plus a name and an int category.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

public class PracticeListEntity {
    // 练习总数
    @SerializedName("problem_num")
    public int problemNum;
    // 已完成数
    @SerializedName("is_over")
    public int isOver;

    // 练习名字
    public String aname;
    // 练习类型
    public int category;

}
