/*
 * Contract for a practice-record list that is filled page by page, with load-failure and
 * completion callbacks.
 */
package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

public interface PracticeRecordUIOption extends IUIOption {

    /**
     * firstPage flags whether list holds the first page of records rather than a later one.
     */
    void notifyRecordList(boolean firstPage, List<PracticeRecordEntity.PracticeRecordItemBean> list);

    /**
     * 加载数据失败，提示用户
     */
    void showLoadDataError();

    void complete();
}
