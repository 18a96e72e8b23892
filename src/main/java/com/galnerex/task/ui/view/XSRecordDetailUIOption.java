/*
 * Each call is one-way from the presenter to the screen and returns nothing. Whole-entity results
 * and the redo reply arrive as typed objects.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.List;

/**
 * What XSRecordDetailPresenter asks of the score detail screen.
 */
public interface XSRecordDetailUIOption extends IUIOption {

    void showDatas(XSCompleteWorkScoreDetailEntity entity);

    /**
     * Practice results come as a mixed list of row objects rather than one entity.
     */
    void showDatasForPractice(List<Object> items);

    void showLoadDataComplete();

    void closeDataLoading();

    void showDataLoading();

    void showRedoSuccess(XSRedoEntity entity);

    void showLoadDataError();

    void showWorkDeleteDialog();

    void jumpDubbingDetail(VideoDubbingInfoEntity entity);

    void showLoadingDialog(String text);

    void closeLoadingDialog();

    void toast(String msg);
}
