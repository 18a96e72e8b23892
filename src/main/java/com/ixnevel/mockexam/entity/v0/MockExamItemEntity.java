package com.ixnevel.mockexam.entity.v0;

/**
 * A mock exam paper in a list (MockExamHomeAdapter).
 */
public class MockExamItemEntity {
    public String aname;
    public String tag;
    public String completed;//"1" 已完成
    public int free;//1 免费
    public int isVip;//0 时按会员与免费判断按钮

    public boolean isCompleted() {
        return "1".equals(completed);
    }
}
