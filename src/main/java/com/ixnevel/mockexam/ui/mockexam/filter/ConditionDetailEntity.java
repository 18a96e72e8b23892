package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * One option of a filter category. Gson stores it by these field names (FilterConditionCache), so
 * they must stay as they are.
 */
public class ConditionDetailEntity {
    public int id;//选项的值，0 为全部
    public String txt;//选项的名称
    public boolean isSelected;
    public int category;//所属分类
}
