/*
 * The only constructor takes record id, category and score at once; the public fields stay
 * writable afterwards.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 小班课详情成绩详情
 */
public class XSPracticeCompleteWorkScoreDetailEntity {

    //recordId接口返回  其他2个点调用传入
    public String recordId;
    public int category;
    public int score;

    public XSPracticeCompleteWorkScoreDetailEntity(String recordId, int category, int score) {
        this.recordId = recordId;
        this.category = category;
        this.score = score;
    }
}
