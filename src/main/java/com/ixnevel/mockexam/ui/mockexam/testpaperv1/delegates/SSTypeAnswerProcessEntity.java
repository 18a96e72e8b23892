/*
 * A SSTypeEntity row carrying an integer answer mark and a show flag.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 解析解释题目
 */
public class SSTypeAnswerProcessEntity extends SSTypeEntity {
    public int answerMark;
    public boolean showAnswerProcess;
}
