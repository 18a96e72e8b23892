/*
 * Declares the calls a wrong-answer list screen answers: showing a raw data list with a refresh
 * flag, opening the detail screen with an id list, position and unsubmitted flag, loading dialogs
 * and scroll locking.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本列表展示
 *
 */

public interface WroogBookListUIOption extends IUIOption {

    /**
     * 展示之前数据
     *
     * @param isRecordData 是否刷新数据
     */
    void showList(List dataList, boolean isRecordData);

    void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> list, int postion, boolean isUnsubmit);

    void dismissLoadingDialog();

    void showLoadingDialog();

    void setScrollEnable(boolean enable);
}
