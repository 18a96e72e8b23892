/*
 * Callbacks for the finished-work list. showRefreshItem takes the same bean type that
 * TaskRecordAdapter.refreshItem swaps in by id.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

/**
 * What XSWorkRecordPresenter asks of the finished-work list.
 */
public interface XSWorkRecordUIOption extends IUIOption {

    void notifyListData(XSFinishWorkList data);

    void complete();

    void isRefresh(boolean isRefresh);

    void showLoadDataError();

    void showRefreshItem(XSFinishWorkList.DataBean dataBean);
}
