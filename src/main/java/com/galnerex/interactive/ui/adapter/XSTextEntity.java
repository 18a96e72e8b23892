/*
 * Holds the state of one read-aloud sentence, shared by the list binding and its presenter; a
 * score of -1 means unscored, and isCurrent selects the item that plays and records.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSTextPresenter;

import java.util.List;

public class XSTextEntity {

  public String text;
  public int score = -1;
  public boolean isCurrent;
  public List<String> fileUrlList;


  /**
   * 带有标点符号的原始数据
   **/
  public String textWithSymbol;
  /**
   * 变颜色的文字
   **/
  public Spanned textWithColor;
  public List<String> content_id;
  /**
   * 评测质量等级
   */
  public String quality;
  public int pos;
  public XSTextPresenter presenter;
}
