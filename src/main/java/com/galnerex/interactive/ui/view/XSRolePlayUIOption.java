/*
 * Declares the calls a role-play screen answers: role list and progress display, each evaluation
 * as a JSONObject result or an error code with message, per-position refresh, reveal and
 * completion, re-evaluation counts and notices, a pause query, preview hand-off, a continue-role
 * prompt, a centre title and a timer.
 */
package com.galnerex.interactive.ui.view;

import android.os.Parcelable;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface XSRolePlayUIOption extends IUIOption {
    /**
     * 展示角色数据
     */
    void showRolePlayData(List<RolePlayItem> roleList);

    /**
     * 显示某一条数据
     */
    void showRolePlayProcess(String lastPlay, int itemInfo, int itemTotal);

    /**
     * 展示评测数据
     */
    void showEvalResultOk(int position, RolePlayItem itemInfo, JSONObject result);

    /**
     * Failures carry the item position, an int error code and a message, with no JSONObject.
     */
    void showEvalResultError(int position, int errorCode, String errorMsg);

    void showItemPlaying(int position, RolePlayItem itemInfo);

    void showPlayComplete();

    /**
     * 跟新单挑数据
     *
     * @param position （刷新的index）
     * @param mItem    （刷新的数据）
     */
    void showRefreshItem(int position, RolePlayItem mItem);

    void makeItemCanVisible(int position, RolePlayItem mItem);

    void showPlayItemComplete(int position, RolePlayItem mItem);

    void setMeItemBackGround(int position);

    void showReEvalNumDialog(int totalNumber, int residueNumber);

    void reEvalComplete(String title);

    /**
     * 暂停状态
     * （true：点击暂停，false：其他）
     */
    boolean isBtnPause();

    /**
     * Hands over the whole preview state in one call. Two strings sit side by side, and
     * mCacheAllDataSize and position are adjacent ints, so a swapped argument still compiles.
     */
    void showRolePlayPreview(PreviewCacheEntity answerCacheEntity, ArrayList<? extends Parcelable> previewList, boolean isShowRate, String msg, String repeatMsg, long audioSize, int mCacheAllDataSize, int position, boolean isReset);

    void showContinueRoleDialog(String currentSide);

    void showCenterTitle(String title);

    void showTimer(int index, int allTime);
}
