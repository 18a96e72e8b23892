/*
 * Plain data for one word-preview row, read by XSWordPreviewDelegate, which sends every play,
 * record and evaluation action through the presenter field.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;

import java.util.List;

public class XSWordPreviewEntity {

    public String textWithSymbol;
    public String text;
    public String evaluation;
    public String quality;
    public List<String> soundList;
    public Spanned colorText;
    public String score;
    public boolean isShow;
    public String myRecordPath;
    public String content_id;
    public XSWordPreviewPresenter presenter;
    public List<String> contentIdList;


}
