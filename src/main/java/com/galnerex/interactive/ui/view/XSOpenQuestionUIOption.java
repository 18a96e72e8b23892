/*
 * Declares the calls a question page answers: drawing a raw data list, the next control,
 * single-item refresh, scroll locking, and loading, upload, space and error notices.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 开放题接口
 */

public interface XSOpenQuestionUIOption extends IUIOption {

    /**
     * @param isreset  是否变化
     */
    void drawView(List dataList, boolean isreset);

    /**
     * Three booleans in a row, so argument order matters at every call.
     */
    void setNextTvVisible(boolean isVisible, boolean isEnabled, boolean mumary);

    /**
     * 定点刷新
     */
    void notifyItem(int position);

    void showErrorInfo(String errorMsg);

    void showLoadingDialog();

    void setScrollEnable(boolean enable);

    void showNoEnoughSpaceDialog();

    void showWorkDeleteDialog();

    void showUploadDialog(String title);

    void dismissLoadingDialog();

    void dismissUploadDialog();
}
