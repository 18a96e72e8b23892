/*
 * Callbacks a dubbing detail screen implements so its presenter can drive the loading dialog, the
 * video text and player, the contest time-out notice, and the move to the dubbing list.
 */
package com.ixnevel.dubbing.ui.iview;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;

public interface DubbingDescUIOption extends IUIOption {

    void showLoadingDialog();

    void closeLoadingDialog();

    /**
     * 显示视频介绍
     */
    void showVideoText(String title, String tags, String text);

    /**
     * 显示视频内容
     */
    void showVideoView(String path, String imgPath);

    /**
     * 服务器数据加载完毕，可以跳转界面了
     */
    void startDubbingListActivity(VideoDubbingEntity videoDubbingEntity);


    /**
     * 往期作品是否可以编辑
     *
     * @param isEnd 是否报名已经结束
     * @param desc  描述
     */
    void showDubbingTimeOut(int isEnd, String desc);


}
