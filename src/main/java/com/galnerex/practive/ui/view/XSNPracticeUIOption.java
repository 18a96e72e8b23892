package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

import java.util.List;

/**
 * 新版词书练习列表
 */
public interface XSNPracticeUIOption extends IUIOption {
    /**
     * UI 显示所有的内容
     *
     * @param datas
     */
    void showUIAllDetails(List<Object> datas);

    /**
     * 显示没网的状态
     */
    void showUINoNet();

    /**
     * 显示没选词书
     */
    void showUINotChooseTextBook();

    /**
     * 添加同步练习信息
     *
     * @param info
     */
    void addSyncClassInfo(List<Object> objects, TextBookInfo info);
}
