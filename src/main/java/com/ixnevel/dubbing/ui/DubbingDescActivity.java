/*
 * Shows one dubbing task's video, title, topic and description, and starts the recording flow from
 * a button. A presenter built from the launching intent does the loading and requests, and it
 * reports back through the DubbingDescUIOption methods here, which getUIOperational hands out as
 * this activity. getData asks the presenter for the dubbing info, and onRestart asks it to show
 * the text again. When the dubbing has ended, or a timeout with key 1 is reported, a dialog posts
 * a task-refresh event and then closes this activity and every other one except the main one.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.ui.presenter.DubbingDescPresenter;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.mod_dub.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

import unnamed.StatusBarUtils;
import unnamed.DialogFactory;

/**
 * description ： 配音描述页面
 */
@Route(path = RouterUrl.DUBBING_WORKING_DESC)
public class DubbingDescActivity extends XSBaseActivity<DubbingDescPresenter> implements DubbingDescUIOption, DetailVideoView.OnVideoClickListener {

    private DynaimcVideoView video_view;
    private TextView tvTitle;
    private TextView tvTopic;
    private TextView tvVideoDesc;
    private TextView tvGoDubbing;

    @Override
    public int getLayoutID() {
        return R.layout.activity_dubbing_desc;
    }

    @Override
    public DubbingDescPresenter getPresenter() {
        // The presenter is given the launching intent, so the extras set by the caller reach it
        // from here.
        return new DubbingDescPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        StatusBarUtils.setStatusBarStyle(getWindow(), true);
        video_view = (DynaimcVideoView) findViewById(R.id.video_view);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTopic = (TextView) findViewById(R.id.tvTopic);
        tvVideoDesc = (TextView) findViewById(R.id.tvVideoDesc);
        tvGoDubbing = (TextView) findViewById(R.id.tvGoDubbing);
    }

    @Override
    public void onInitListener() {
        ViewUtils.measureHeightToScreenWidth16T9(this, video_view);

        video_view.setOnVideoClickListener(this);
        tvGoDubbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 9 first shows a warning that a submitted dubbing can't be redone. Only
                // after "知道了" is tapped is the microphone permission requested and the content
                // request sent. Every other type goes straight to the permission request.
                if (mCoreHandler.getEType() == 9) {
                    DialogFactory.createFailedDialog(DubbingDescActivity.this)
                            .setTitle("提示")
                            .setMessage("配音提交后不可重做，请谨慎作答！")
                            .setPositiveButton("知道了", (di, i) -> {
                                // The content request is sent from the permission request's
                                // callback, never directly from the click.
                                PermissionHelp.with(DubbingDescActivity.this).permissions(new String[]{Manifest.permission.RECORD_AUDIO}).request(
                                        () -> mCoreHandler.sendVideoDubbingContent());
                                di.dismiss();
                            })
                            .create()
                            .show();
                } else {
                    PermissionHelp.with(DubbingDescActivity.this).permissions(new String[]{Manifest.permission.RECORD_AUDIO}).request(
                            () -> mCoreHandler.sendVideoDubbingContent());
                }
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.getDubbingInfo();
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showDubbingTimeOut(int key, String errorMsg) {
        // Only key 1 shows a dialog, and any other key is ignored.
        if (key == 1) {
            DialogFactory.createFailedDialog(this)
                    .setTitle("提示")
                    .setMessage(errorMsg)
                    .setPositiveButton("知道了", (di, i) -> {
                        di.dismiss();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_REFRESH_TASK_DATA));
                        finish();
                        XSActivityManager.singleInstance().finishAllExceptMain();
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void showVideoText(String videoTitle, String videoTopic, String videoDesc) {
        tvTitle.setText(videoTitle);
        tvTopic.setText(videoTopic);
        tvVideoDesc.setText(videoDesc);
    }

    @Override
    public void showVideoView(String videoUrl, String thumbUrl) {
        // The single URL is wrapped as the clarity URL of one DefinitionEntity, which is the form
        // setUp takes.
        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarityUrl = videoUrl;
        video_view.setUp(definitionEntity, 0, "", null);
        video_view.setCoverImageView(thumbUrl);
        // The video autoplays only while the dubbing has not ended (getDubbingIsEnd() != 1).
        // Otherwise it is left unstarted with its cover set.
        if (mCoreHandler.getDubbingIsEnd() != 1) {
            video_view.startOrStopVideo();
        }
    }

    @Override
    public void onVideoClick(View view) {
        // Only the player's back control is handled here, and it closes the screen; other video
        // clicks do nothing.
        if (view.getId() == R.id.standard_back) {
            finish();
        }
    }

    @Override
    public void startDubbingListActivity(VideoDubbingEntity videoDubbingEntity) {
        // An ended dubbing (dubbingIsEnd == 1) shows its dubbingEndMsg and closes the same way as
        // a timeout. Otherwise the list screen opens with the entity and the current type.
        if (videoDubbingEntity.dubbingIsEnd == 1) {
            DialogFactory.createFailedDialog(this)
                    .setTitle("提示")
                    .setMessage(videoDubbingEntity.dubbingEndMsg)
                    .setPositiveButton("知道了", (di, i) -> {
                        di.dismiss();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_REFRESH_TASK_DATA));
                        finish();
                        XSActivityManager.singleInstance().finishAllExceptMain();
                    })
                    .create()
                    .show();
        } else {
            DubbingListActivity.startActivity(this, videoDubbingEntity, mCoreHandler.getEType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is released in onPause as well as here, so leaving the screen by either path
        // stops the players.
        VideoPlayerLayout.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the presenter to push the text fields again when the screen returns from being
        // stopped.
        mCoreHandler.showVideoText();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerLayout.releaseAllVideos();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Closes once a composed video reports a successful upload; other events are ignored.
        if (messageEvent.eventType == EventType.EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS) {
            finish();
        }
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
