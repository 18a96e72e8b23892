/*
 * Contract for a textbook-choosing screen: it loads and refreshes a mixed List<Object>, shows
 * network-error and empty states, the available TextBookSelectInfoDetail entries, a loading dialog
 * and a confirm dialog, and can close itself.
 */
package com.galnerex.practive.ui.view;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import java.util.List;

public interface XSChooseBookUIOption extends IUIOption {

    /**
     * 获取更新最新的数据
     */
    void notifySetLoadData(List<Object> objects);

    /**
     * 显示教材界面内容
     *
     * @param data
     */
    void showUILoadDataUI(List<Object> data);

    void showUIErrorNetState();

    void showUIEmptyState();

    /**
     * 显示所有的教材信息
     */
    void showTextBookDetails(List<TextBookSelectInfoDetail> details);

    /**
     * 显示dialog
     */
    void showUILoadingDialog();

    /**
     * 隐藏Dialog
     */
    void hideUILoadingDialog();

    /**
     * 加载完毕事件
     */
    void showUILoadComplete();

    /**
     * 移除最后一个列表项
     */
    void removeLastList(ChooseBookEntity object);

    /**
     * The caller supplies both button listeners, so the view only shows the dialog for the given
     * textbook and routes the cancel and confirm clicks back to that caller.
     */
    void showUIConfirmDialog(TextBookSelectInfoDetail textBookSelectInfoDetail,
                             DialogInterface.OnClickListener cancelListener,
                             DialogInterface.OnClickListener sureListener);


    /**
     * 执行UI的关闭操作
     */
    void performUIClose();
}
