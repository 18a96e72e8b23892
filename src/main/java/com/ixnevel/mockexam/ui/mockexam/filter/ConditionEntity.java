/*
 * Plain holder for one filter option: its category, its label and whether it is selected.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

public class ConditionEntity {
    public int category;//分类
    public String txt;//筛选项目的名称
    public boolean isSelected;
}
