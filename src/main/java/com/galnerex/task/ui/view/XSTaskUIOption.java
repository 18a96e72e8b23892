/*
 * Screen callbacks the homework presenter drives, covering no class, no work, the lists, the end
 * of a refresh and errors.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * What XSTaskPresenter asks of the homework tab.
 */
public interface XSTaskUIOption extends IUIOption {

    void showNoWorksView();

    void showNoClassView();

    void showAllTasksView(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> list);

    /**
     * The started and not-started homework arrive through separate calls with their own bean
     * types.
     */
    void showHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList);

    void showRefreshComplete();

    void showLoadDataError();

    void showCompostion(boolean isShow, boolean enable);
}
