/*
 * Data for the free-text row; TextDelegate keeps inputStr in step with the EditText on every edit.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;

public class TextEntity {

    public String netInputStr;

    public String tempInputStr = "";

    public String inputStr;

    public XSOpenQuestionPresenter presenter;


}
