package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;

import java.util.List;

/**
 * Open questions (category 200). So far only the state the answer menu shares with it: totals,
 * the parsed pages with the answers entered on them. The screen's members come with the
 * open-question job.
 */
public class XSOpenQuestionPresenter extends XSCommonPresenter<XSOpenQuestionUIOption> {

    /** The open-question pages with their answers; null until the open-question screen parsed them. */
    public static List<List> totals;
}
