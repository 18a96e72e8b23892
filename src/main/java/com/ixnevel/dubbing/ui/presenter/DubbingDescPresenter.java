/*
 * Loads a dubbing assignment's details from the server and pushes them to the screen through
 * DubbingDescUIOption. The constructor takes the result id and category from the launching intent.
 * getDubbingInfo fetches and parses the detail, then keeps the parsed VideoInfoEntity so
 * sendVideoDubbingContent can later pass it to DubbingHelper. sendVideoDubbingContent does nothing
 * until a load has succeeded. The private helpers wrap UI calls in an isAttached check, so
 * responses that arrive after the view detaches are dropped there.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.utils.DubbingHelper;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;
import unnamed.CollectionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DubbingDescPresenter extends XSCommonPresenter<DubbingDescUIOption> {

    /**
     * Parsed from the detail response; stays null until getDubbingInfo succeeds, which keeps
     * sendVideoDubbingContent inert before then.
     */
    private VideoInfoEntity videoInfoEntity;

    /**
     * 作品类型
     */
    private int eType;

    /**
     * Read from dubbing_contest_is_end; it is 0 until a response arrives, and it also defaults to
     * 0 when the key is absent.
     */
    private int dubbingIsEnd = 0;

    private String resultId;

    private String category;

    /**
     * Video source passed to the view: a local file path when the original video is already on
     * disk, otherwise the path from the server.
     */
    private String orgPath;

    private String imgpath;

    private DubbingHelper helper;

    /**
     * A URI on the intent takes priority: its query parameters supply both ids and the extras are
     * ignored, so a URI without those parameters leaves the fields null.
     */
    public DubbingDescPresenter(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            resultId = uri.getQueryParameter("resultId");
            category = uri.getQueryParameter("category");
        } else {
            resultId = intent.getStringExtra("composition_work_detail.result_id");
            category = intent.getStringExtra("composition_work_detail.category");
        }
        helper = new DubbingHelper();
    }

    public int getEType() {
        return eType;
    }

    public int getDubbingIsEnd() {
        return dubbingIsEnd;
    }

    /**
     * 获取配音作业详情
     */
    public void getDubbingInfo() {
        // The dialog is closed after onNext's parsing, including when a JSONException is caught,
        // and in onError.
        showLoadingDialogActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("result_id", resultId);
        Api.instance().getTaskService().getJobDetailInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<String>() {
            @Override
            public void onNext(String s) {
                // The success status is tracked before parsing, so the event is sent even if the
                // body then fails to parse.
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/usertask/unfinished/app-task-content");
                params.put("status", "1000");
                TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject root = jsonObject.getJSONObject("data");
                    // optInt and optString fall back to defaults for missing keys, but
                    // getJSONObject throws for a missing data, content or video_info object, which
                    // skips the rest of this block.
                    eType = root.optInt("etype", 0);
                    dubbingIsEnd = root.optInt("dubbing_contest_is_end", 0);
                    String dubbingContestEndDesc = root.optString("dubbing_contest_end_desc", "");
                    JSONObject content = root.getJSONObject("content");
                    JSONObject videoInfo = content.getJSONObject("video_info");
                    videoInfoEntity = new Gson().fromJson(videoInfo.toString(), VideoInfoEntity.class);
                    String title = videoInfoEntity.title;
                    List<TopicListEntity> tags = videoInfoEntity.topicList;
                    // Topic names are joined with a space after each one, so topics A and B give
                    // "A B " with a trailing space; when the list check fails the tags string is
                    // empty.
                    StringBuilder sb = new StringBuilder();
                    if (CollectionUtil.isNotEmpty(tags)) {
                        for (int i = 0; i < tags.size(); i++) {
                            sb.append(tags.get(i).topic1);
                            sb.append(" ");
                        }
                    }
                    String merits = videoInfoEntity.videoDesc;
                    showVideoText(title, sb.toString(), merits);
                    // Called on mUIOption directly rather than through an isAttached helper.
                    mUIOption.showDubbingTimeOut(dubbingIsEnd, dubbingContestEndDesc);
                    // 判断本地是否存在文件
                    Context context = BuildConfigs.getInstance().getApplication();
                    String videoKey = videoInfoEntity.videoKey;
                    // Looks for a cached copy named by the video key plus .mp4; when it exists it
                    // is played locally instead of the remote original.
                    String orgFilePath = FileSaveUtils.getOrgVideoPath(context, videoKey + ".mp4");
                    if (FileSaveUtils.isFileExists(orgFilePath)) {
                        orgPath = orgFilePath;
                    } else {
                        orgPath = videoInfoEntity.orgPath;
                    }
                    imgpath = videoInfoEntity.imgpath;

                    // Must run after orgPath and imgpath are assigned, because it reads them to
                    // show the player.
                    showVideoText();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The error path tracks status -1000 with the exception message, under the same
                // url key as the success event.
                super.onError(e);
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/usertask/unfinished/app-task-content");
                params.put("status", "-1000");
                params.put("msg", e.getMessage());
                TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                closeLoadingDialog();
            }
        });
    }

    /**
     * 去配音结果列表
     */
    public void sendVideoDubbingContent() {
        // Skipped silently before a successful detail load.
        if (videoInfoEntity != null) {
            helper.sendVideoDubbingContent(resultId, videoInfoEntity, new DubbingHelper.OnDubbingCallback() {
                @Override
                public void showLoadingDialog() {
                    showLoadingDialogActivity();
                }

                @Override
                public void downSuccess(VideoDubbingEntity videoDubbingEntity) {
                    // The entity is tagged as homework and given this screen's result id and
                    // category before the list screen opens; if the view has detached, the result
                    // is dropped.
                    if (isAttached()) {
                        videoDubbingEntity.isHomeWork = true;
                        videoDubbingEntity.result = resultId;
                        videoDubbingEntity.category = category;
                        mUIOption.startDubbingListActivity(videoDubbingEntity);
                    }
                }
            });
        }
    }

    private void showLoadingDialogActivity() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showVideoText(String title, String tags, String text) {
        if (isAttached()) {
            mUIOption.showVideoText(title, tags, text);
        }
    }

    /**
     * Public entry that shows the player again from the last loaded paths; both paths are null
     * before the first successful load.
     */
    public void showVideoText() {
        if (isAttached()) {
            mUIOption.showVideoView(orgPath, imgpath);
        }
    }
}
