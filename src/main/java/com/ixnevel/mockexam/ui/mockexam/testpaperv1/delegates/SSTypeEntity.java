/*
 * Shared fields for question rows; the delegates read isReading to pick the reading text colour.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/*题目类型的基类*/
public class SSTypeEntity {
    public String sTitleType;
    public boolean isReading;
}
