/*
 * Contract for a book-choosing screen: it receives period and grade lists to display, selection
 * switches, error, empty and close states, and a request to dismiss the loading dialog.
 */
package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

public interface NewChooseBookUIOption extends IUIOption {

    void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> periodList, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesList);

    /**
     * The selection arrives as two index positions together with the grades list to show alongside
     * them.
     */
    void switchLeftList(int periodPosition, int gradePostion, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesList);

    void closeUI();

    void showNetError();

    void showEmpty();

    void dismissLoadingDialog();

}
