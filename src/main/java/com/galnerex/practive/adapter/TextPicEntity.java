/*
 * Plain holder pairing a TextBookInfo with three int resource values, all passed in through the
 * constructor.
 */
package com.galnerex.practive.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

public class TextPicEntity {
  public int wordRes;//单词
  public int sentRes;//句型
  public int predRes;
  public TextBookInfo textBookInfo;
  public TextPicEntity(int wordRes,int sentRes,int predRes,TextBookInfo textBookInfo){
    this.wordRes = wordRes;
    this.sentRes = sentRes;
    this.predRes = predRes;
    this.textBookInfo = textBookInfo;
  }
}
