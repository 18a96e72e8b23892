/*
 * Dictation preview row state: audio address, submitted result, input mode and typed text.
 */
package com.galnerex.interactive.ui.adapter;

public class XSDictationPreviewEntity {

    public String id;//题目id

    public String soundEngUrl;//播放地址

    public String result;//当result不为空即为已提交状态

    public boolean isInput;//是否输入状态
    public String inputStr;
}
