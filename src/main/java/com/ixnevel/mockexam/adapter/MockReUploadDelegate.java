/*
 * Renders one row per mock-exam re-upload task in a delegate-based recycler adapter. Each row
 * shows the mock name, the publish time, and either an uploading label or a retry button depending
 * on the entity's state. Tapping retry marks the application-scoped MockReUploadHelper active,
 * starts an upload for that row's task id, and posts an EVENT_MOCK_REFRESH message with false
 * through EventBusManager.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

/**
 * description: 重新上传页面
 */
public class MockReUploadDelegate implements ItemViewDelegate<MockReUploadEvalParamsEntity> {
    /**
     * Passed as the first argument to startUploadMock on every retry tap.
     */
    private int UPLOAD_NUM = 5;

    @Override public int getItemType(List<MockReUploadEvalParamsEntity> items, int position) {
        // Every item maps to the same re-upload row layout, whatever its position.
        return R.layout.ssound_item_mock_reupload;
    }

    @Override
    public void handlerWayForItem(final MockReUploadEvalParamsEntity entity,
                                  BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.mockNameTv, entity.getMockName());
        holder.setText(R.id.createTimeTv, "发布时间: " + entity.getCreateTime());
        View uploadingView = holder.getViewById(R.id.uploadIngTv);
        View againView = holder.getViewById(R.id.againTv);

        // State 0 shows the uploading label and state 1 the retry button; any other value leaves
        // both views as the recycled row last had them.
        switch (entity.getState()) {
            case 0:
                uploadingView.setVisibility(View.VISIBLE);
                againView.setVisibility(View.GONE);
                break;
            case 1:
                uploadingView.setVisibility(View.GONE);
                againView.setVisibility(View.VISIBLE);
                break;
        }
        // entity is final, so the listener keeps the task id of the row it was bound for; each
        // rebind replaces the listener.
        againView.setOnClickListener(v -> {
            //点击了重新提交按钮
            MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication())
                    .setIsActive(true);
            // Called on the same helper instance right after setIsActive(true), so the upload
            // starts with the helper already marked active.
            MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication())
                    .startUploadMock(UPLOAD_NUM, entity.getTaskId());
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_REFRESH, false));
        });

    }

}
