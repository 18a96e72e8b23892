/*
 * Section title row: number label like "2.", text and picture.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/*大题标题*/
public class SSTypeTitleEntity extends SSTypeEntity {
    public String flag;
    public String title;
    public String pic;
}
