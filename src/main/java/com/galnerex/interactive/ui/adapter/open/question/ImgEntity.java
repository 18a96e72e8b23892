/*
 * Plain data for one image answer row; ImgDelegate shows and replaces imgUrl and routes refresh
 * and upload through presenter.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

public class ImgEntity {

    public String id;

    public String type;

    public String netImgUrl = "";

    public String imgUrl = "";

    public String tempImgUrl = "";

    public XSOpenQuestionPresenter presenter;
}
