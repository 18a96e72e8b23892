/*
 * Binds one sentence-preview row in a recycler list: it shows the sentence, score and evaluation
 * detail, and wires three controls. These are reference playback, a recorder that starts a scoring
 * run through the item's presenter, and playback of the learner's own recording. setViewState
 * switches the controls between idle, recording and waiting states, and presenter calls lock list
 * scrolling and buttons while audio runs. Fields shared by every row remember the last touched
 * controls, the recording's start and end times, and how often the same content was recorded.
 * selfStopStatistics shows a float feedback window once that count reaches MAX_REPEAT.
 */
package com.galnerex.interactive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.floatview.FloatFeedBackView;
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontHelper;
import unnamed.ItemViewDelegate;
import unnamed.ProgressListener;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

/**
 * 句子预览
 */

public class XSTextPreviewDelegate implements ItemViewDelegate<XSWordPreviewEntity> {
    /**
     * Recorder of the row whose container was last tapped while no recording ran. Container taps
     * check it, so a running recording blocks the reset of other rows' controls.
     */
    private RecordProgress3 mRecordRp;
    /**
     * Last started reference and own-recording play controls, shared across rows, so a container
     * tap on any row can reset their play animation.
     */
    private PlayView mPlayRp, mMyRp;
    /**
     * One map reused by every tracking event; each event clears it before filling, so keys from an
     * earlier event are never sent again.
     */
    private Map<String, String> args = new HashMap<>();
    private XSWordPreviewEntity wordPreviewEntity;
    /**
     * Item whose stop crossed the repeat limit. The float window click reads its presenter and
     * content ids to build the feedback page URL, and does nothing while this is null.
     */
    private XSWordPreviewEntity feedbackEntity;
    /**
     * Set by a manual stop tap and cleared at the next start. The recorder's endProgress checks
     * it, so a manual stop is reported once with force "1" and not again as an automatic stop.
     */
    private boolean isManualCancel = false;
    /**
     * Wall-clock millis set by the engine's record callbacks; end minus start is reported as
     * act_record_duration, e.g. start 10000 and end 13500 give "3500". An end of 0 means
     * onRecordStop has not arrived, and the reporters then stamp the current time.
     */
    private long customEndRecordTime;
    private long customStartRecordTime;
    /**
     * Number of recordings started on currentContentId; reset to 0 when a different non-empty id
     * string starts recording.
     */
    private int repeatTimes = 0;
    /**
     * Joined content ids of the last recorded item with ids; stays empty until such an item is
     * recorded.
     */
    private String currentContentId = "";
    /**
     * Repeat count at which a stop shows the feedback window; the fifth recording of the same
     * content, once stopped, is the first to show it.
     */
    private static final int MAX_REPEAT = 5;

    /**
     * Host callbacks: evalSuccess receives the engine's JSON result with its item, showInfo a
     * message to show. The recorder tap and the container tap do nothing while no listener is set.
     */
    public interface PreviewListener {
        void evalSuccess(JSONObject json, XSWordPreviewEntity dataBean);

        void showInfo(String info);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    private PreviewListener listener;

    /**
     * The float window is built once per delegate here; later code only shows or hides it through
     * FloatWindow.onShow and onHide.
     */
    public XSTextPreviewDelegate(Context context) {
        init(context);
    }


    /**
     * Each delegate builds one float window holding the feedback view. Its click opens a feedback
     * page for the item whose recording showed the window.
     */
    private void init(Context context) {
        FrameLayout layout = new FrameLayout(context);
        FloatFeedBackView feedBackView = new FloatFeedBackView(context);
        feedBackView.setHideFloatView(new FloatFeedBackView.IHideFloatViewListener() {
            @Override
            public void hide() {
                FloatWindow.onHide();
            }
        });
        layout.addView(feedBackView.getView());
        // addView gives a child without params its parent's default FrameLayout params, so the
        // cast holds; width and height are then set to wrap content so the window takes the
        // feedback view's size instead of filling the frame.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) feedBackView.getView().getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        feedBackView.getView().setLayoutParams(lp);
        FloatWindow.with(context).setView(layout)
                .setX(0, 0.8f)
                .setY(1, 0.8f)
                .setMoveType(3)
                .setMoveStyle(500L, new BounceInterpolator())
                .build();
        // The window is hidden before navigating, and the joined content ids, category and result
        // id of feedbackEntity go into the H5 feedback URL.
        layout.setOnClickListener(v -> {
            if (feedbackEntity != null) {
                FloatWindow.onHide();
                Log.d("floatWindow", " contentId " + contentList2ContentIds(feedbackEntity.contentIdList) + "  category  " + feedbackEntity.presenter.getCategory()
                        + "   result_id   " + feedbackEntity.presenter.getResultId());
                String url = H5PathUtils.h5FeedBackDetails(feedbackEntity.presenter.getResultId(), feedbackEntity.presenter.getCategory(), contentList2ContentIds(feedbackEntity.contentIdList));
                // onLost runs when the router finds no target for the H5 page, and shows a toast
                // instead of opening it.
                CoreRouter.getInstance().h5ActivityBrowser(context, url, true,new RouterNavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                    }
                });
            }
        });
    }


    /**
     * The layout resource id doubles as the view type, so every item handled here shares one type
     * regardless of list or position.
     */
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_sentence_preview;
    }

    /**
     * Rows are recycled, so every listener is reinstalled on each bind and captures this bind's
     * dataBean, position and views. Visibility, enabled state and text are reset here so nothing
     * from the row's previous item shows through.
     */
    @Override
    public void handlerWayForItem(XSWordPreviewEntity dataBean, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        // This keeps only the most recently bound item. The float window click builds its feedback
        // URL from the row that was recorded when the window was shown.
        wordPreviewEntity = dataBean;
        EvalDetailView evalDetailView = holder.getViewById(R.id.evalDetailView);
        try {
            // The detail view is filled only when quality is non-empty. Text that fails to parse
            // hides the view, so it does not show another row's result.
            evalDetailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataBean.quality)) {
                evalDetailView.setEvalResult(new JSONObject(dataBean.quality));
                evalDetailView.showEvalDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            evalDetailView.setVisibility(View.GONE);
        }
        //句子内容
        holder.setText(R.id.contentTv, dataBean.colorText);

        TextView mContentTv = holder.getViewById(R.id.contentTv);
        FontHelper.applyDefaultFont(mContentTv);
        //播放控件
        PlayView mPlayRp = holder.getViewById(R.id.playRp);
        //录音 控件
        RecordProgress3 mRecordRp = holder.getViewById(R.id.recordRp);
        //我的录音
        PlayView myRp = holder.getViewById(R.id.myRp);

        //测评 得分
        TextView mScoreTv = holder.getViewById(R.id.scoreTv);
        mScoreTv.setText(dataBean.score);
        // The score text is parsed to an int that selects the text colour and background; the raw
        // text is still what is displayed.
        int score = XSNumberFormatUtils.stringFormatInt(dataBean.score);
        //得分 样式设置
        mScoreTv.setTextColor(HelpUtils.getScoreColor(score));
        mScoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));

        //选中状态的视图 外层父容器
        LinearLayout buttonLinearLayout = holder.getViewById(R.id.buttonLl);
        LinearLayout parentLinearLayout = holder.getViewById(R.id.parentLl);
        if (dataBean.isShow) {
            buttonLinearLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLinearLayout.setVisibility(View.GONE);
        }
        // Ignored while the last tapped row's recorder is running, so tapping another sentence
        // cannot interrupt a recording. Otherwise this row's recorder becomes current, the button
        // row's present visibility goes to the presenter, all audio stops and the last used play
        // controls are reset.
        parentLinearLayout.setOnClickListener(v -> {
            if (listener != null) {
                if (this.mRecordRp == null || this.mRecordRp.isRunning() == false) {
                    this.mRecordRp = mRecordRp;
                    //记录 可见性
                    dataBean.presenter.setItemVisible(position, dataBean, buttonLinearLayout.getVisibility());
                    //关闭播放
                    dataBean.presenter.stopSound();
                    //重置 原始
                    if (this.mPlayRp != null)
                        this.mPlayRp.onPlayFinished();
                    //重置 我的
                    if (mMyRp != null)
                        mMyRp.onPlayFinished();
                }
            }
        });

        //初始化控件状态
        mRecordRp.showRecord();
        // Every bind starts idle, with all three controls enabled, whatever state the recycled
        // views were left in.
        setViewState(mPlayRp, mRecordRp, myRp, 0);
        //原音播放时长

        long sum = 0;
        // Reference play time is the sum of each sound key's audio file duration; clips of 1200
        // and 800 give 2000, and an empty soundList gives 0.
        for (String key : dataBean.soundList) {
            sum += FileUtil.getDuration(FileUtil.getAudioPath(key));
        }
        mPlayRp.setPlayTime(sum);
        //设置 最大录音时长
        mRecordRp.setProgressTime(HelpUtils.getRecordTime(dataBean.text));

        //原音播放监听(自定义播放控件监听)
        mPlayRp.setOnClickListener(v -> {
            // Tapping reference playback first stops any presenter sound so two sources never
            // overlap; a second tap while playing only stops and frees scrolling, otherwise the
            // own-recording control is reset and the whole sound list plays with scrolling locked.
            args.clear();
            args.put("content_id", dataBean.content_id);
            args.put("category", dataBean.presenter.getCategory());
            args.put("result_id", dataBean.presenter.getResultId());
            TrackerFacade.ctrlClickedWithArgs("Sound", args);
            setViewState(mPlayRp, mRecordRp, myRp, 0);
            this.mPlayRp = mPlayRp;
            //关闭播放
            dataBean.presenter.stopSound();
            if (mPlayRp.isPlaying()) {
                mPlayRp.onPlayFinished();
                //重置滑动
                dataBean.presenter.setScrollEnable(true);
            } else {
                //重置
                myRp.onPlayFinished();
                //播放模拟开始
                mPlayRp.startPlaying();
                dataBean.presenter.playSoundList(dataBean.soundList);
                //锁定所有
                dataBean.presenter.setScrollEnable(false);
            }
        });

        // Scrolling stays locked for the span of the play animation and is released when it ends.
        mPlayRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                dataBean.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                //重置滑动
                dataBean.presenter.setScrollEnable(true);
            }
        });


        //录音
        mRecordRp.setOnClickListener(v -> {
            // A tap while recording counts as a manual stop: it is reported with force "1", the
            // engine is stopped and controls are re-enabled. Otherwise a new recording and
            // evaluation start.
            if (listener != null) {
                //关闭其他录音
                myRp.onPlayFinished();
                //重置
                mPlayRp.onPlayFinished();
                //关闭播放
                dataBean.presenter.stopSound();
                if (mRecordRp.isRunning()) {
                    //手动点击 停止评测
                    isManualCancel = true;
                    //统计
                    selfStopStatistics("1", dataBean);
                    stopEva(dataBean, mPlayRp, mRecordRp, myRp);
                    //可以滑动
                    dataBean.presenter.setScrollEnable(true);
                    dataBean.presenter.setButtonEnable(true);
                    mPlayRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    //开始录音
                    String contentIds = contentList2ContentIds(dataBean.contentIdList);
                    // The repeat count follows the content: recording A, A, then B counts 1, 2,
                    // then resets to 1 for B and hides any shown window. Items with an empty id
                    // string never change the count.
                    if (!TextUtils.isEmpty(contentIds)) {
                        if (!contentIds.equals(currentContentId)) {
                            currentContentId = contentIds;
                            repeatTimes = 0;
                            FloatWindow.onHide();
                        }
                    }
                    if (currentContentId.equals(contentIds)) {
                        if (!TextUtils.isEmpty(contentIds)) {
                            repeatTimes++;
                        }

                    }
                    // Cleared so that a countdown running out during this recording is reported as
                    // an automatic stop.
                    isManualCancel = false;
                    args.clear();
                    List<String> contentIdList = dataBean.contentIdList;
                    if (contentIdList != null && contentIdList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String contentId : contentIdList) {
                            sb.append(contentId).append("|");
                        }
                        // Ids are joined with "|" and the trailing bar dropped, e.g. ["a","b"]
                        // becomes "a|b".
                        String contentIds2 = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
                        args.put("content_id", contentIds2);
                    }
                    // This event uses the fixed text question type as category, while other events
                    // take the presenter's category.
                    args.put("category", String.valueOf(QuestionType.TASK_JOB_TYPE_TEXT));
                    TrackerFacade.ctrlClickedWithArgs("StartRecord", args);
                    //不可以循环播放
                    mPlayRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    // State 1 keeps the recorder clickable so a second tap can stop it, while both
                    // play controls are disabled.
                    setViewState(mPlayRp, mRecordRp, myRp, 1);
                    mRecordRp.startProgress();

                    //开始评测
                    dataBean.presenter.startEval(HelpUtils.getEvalStr(dataBean.text, dataBean.textWithSymbol), position, "en.pred.score", new XSSoundEngineHelper.XSSoundCallBack() {
                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onStartRecord() {
                            // Both timestamps reset at record start so an end time left from the
                            // previous recording is never used; end stays 0 until onRecordStop.
                            customStartRecordTime = 0;
                            customEndRecordTime = 0;
                            customStartRecordTime = System.currentTimeMillis();

                        }

                        @Override
                        public void onUpdateVolume(int i) {

                        }

                        @Override
                        public void onRecordStop() {
                            customEndRecordTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordingBuffer(byte[] bytes, int i) {

                        }


                        @Override
                        public void onEvalTokenId(String tokenId) {
                            //开始评测
                            args.clear();
                            // The start-of-evaluation event is keyed by the engine's token id,
                            // with ids joined as "a|b".
                            args.put("request_id", tokenId);
                            args.put("category", dataBean.presenter.getCategory());
                            args.put("result_id", dataBean.presenter.getResultId());
                            List<String> contentIdList = dataBean.contentIdList;
                            if (contentIdList != null && contentIdList.size() > 0) {

                                StringBuilder sb = new StringBuilder();
                                for (String contentId : contentIdList) {
                                    sb.append(contentId).append("|");
                                }
                                String contentIds = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
                                args.put("content_id", contentIds);
                            }
                            TrackerFacade.enterPageWithNullName("Custom_Event_Work-StartEvaluation", args);

                        }

                        @Override
                        public void onResult(JSONObject jsonObject) {
                            // Only results holding a "result" key are reported; the return to idle
                            // and evalSuccess run for every result regardless.
                            if (jsonObject.has("result")) {
                                String requestId = jsonObject.optString("request_id", "");
                                //评测结束
                                args.clear();
                                args.put("request_id", requestId);
                                args.put("category", dataBean.presenter.getCategory());
                                args.put("result_id", dataBean.presenter.getResultId());
                                List<String> contentIdList = dataBean.contentIdList;
                                if (contentIdList != null && contentIdList.size() > 0) {
                                    StringBuilder sb = new StringBuilder();
                                    for (String contentId : contentIdList) {
                                        sb.append(contentId).append("|");
                                    }
                                    // Here each id is followed by a bar, so ["a","b"] is sent as
                                    // "a|b|".
                                    args.put("content_id", sb.toString());
                                }
                                args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(dataBean.text)));
                                // Without a stop time, end is stamped now so the duration covers
                                // start to this moment instead of 0 minus start.
                                if (customEndRecordTime == 0) {
                                    customEndRecordTime = System.currentTimeMillis();
                                    TLogHelper.warn("XSTextPreviewDelegate", "startEva  endTime  " + customEndRecordTime);
                                }
                                args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                                TrackerFacade.enterPageWithNullName("Custom_Event_Work-EndEvaluation", args);

                            }
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(mPlayRp, mRecordRp, myRp, 0);
                                    //测评结果
                                    if (listener != null)
                                        listener.evalSuccess(jsonObject, dataBean);
                                }
                            });
                        }

                        @Override
                        public void onError(String tokenId, int errId, String errInfo) {
                            // An error id of 0 sends no event.
                            if (errId == 0) {
                                return;
                            }
                            //评测错误
                            args.clear();
                            args.put("request_id", tokenId);
                            args.put("category", dataBean.presenter.getCategory());
                            args.put("result_id", dataBean.presenter.getResultId());
                            List<String> contentIdList = dataBean.contentIdList;
                            if (contentIdList != null && contentIdList.size() > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (String contentId : contentIdList) {
                                    sb.append(contentId).append("|");
                                }
                                String contentIds = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
                                args.put("content_Id", contentIds);
                            }
                            args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(dataBean.text)));
                            if (customEndRecordTime == 0) {
                                customEndRecordTime = System.currentTimeMillis();
                                TLogHelper.warn("XSTextPreviewDelegate", "startEva  endTime  " + customEndRecordTime);
                            }
                            args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                            TrackerFacade.enterPageWithNullName("Custom_Event_Work-EndEvaluation", args);

                        }

                        @Override
                        public void onEnd(ResultBody o) {
                            // Returns the controls to idle on the main thread; a non-zero result
                            // code also puts the recorder back in its record look.
                            UIThreadUtil.ensureRunOnMainThread(() -> {
                                setViewState(mPlayRp, mRecordRp, myRp, 0);
                                if (o.getCode() != 0) {
                                    //评测失败--- 无论什么原因 都置为可录音状态---
                                    mRecordRp.showRecord();
                                }
                            });
                        }
                    });
                    //不可以滑动
                    dataBean.presenter.setScrollEnable(false);
                    dataBean.presenter.setButtonEnable(false);

                }

            }

        });
        // startProgress locks scrolling, buttons and both play controls when the countdown begins.
        mRecordRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                //不可以滑动
                dataBean.presenter.setScrollEnable(false);
                dataBean.presenter.setButtonEnable(false);
                mPlayRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                //时间耗尽--- 主动停止录音
                stopEva(dataBean, mPlayRp, mRecordRp, myRp);
                //可以滑动
                dataBean.presenter.setScrollEnable(true);
                dataBean.presenter.setButtonEnable(true);
                mPlayRp.setMyEnable(true);
                myRp.setMyEnable(true);
                //用户手动取消时已统计,不走这个了
                if (isManualCancel) {
                    return;
                }
                //自动停止录音统计
                selfStopStatistics("0", dataBean);
            }
        });


        /**
         * 播放 我的录音
         */
        //我的
        myRp.setProgressCallbackListener(new ProgressListener() {
            @Override
            public void startProgress() {
                dataBean.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                //重置滑动
                dataBean.presenter.setScrollEnable(true);
            }
        });
        // Own-recording playback toggles like reference playback. A missing recording file makes
        // showInfo report it and returns before anything plays, with the controls left idle.
        myRp.setOnClickListener(v -> {
            //播放我的录音
            args.clear();
            args.put("content_id", dataBean.content_id);
            args.put("category", dataBean.presenter.getCategory());
            args.put("result_id", dataBean.presenter.getResultId());
            TrackerFacade.ctrlClickedWithArgs("Replay", args);
            mMyRp = myRp;
            setViewState(mPlayRp, mRecordRp, myRp, 0);
            //关闭播放
            dataBean.presenter.stopSound();
            if (myRp.isPlaying()) {
                myRp.onPlayFinished();
                //重置滑动
                dataBean.presenter.setScrollEnable(true);
            } else {

                if (!FileUtil.fileIsExists(dataBean.myRecordPath)) {
                    //没有录音
                    if (listener != null)
                        listener.showInfo(ViewUtil.getString(R.string.ssound_txt_no_audio));
                    return;
                }
                //设置播放时长
                myRp.setPlayTime(FileUtil.getDuration(dataBean.myRecordPath));
                //重置
                mPlayRp.onPlayFinished();
                //播放模拟开始
                myRp.startPlaying();
                dataBean.presenter.playSound(dataBean.myRecordPath, 0);

                //锁定滑动
                dataBean.presenter.setScrollEnable(false);
            }

        });

        // When quality is empty the tip view replaces the score; otherwise the score shows and the
        // tip is hidden.
        TextView tipErrorTv = holder.getViewById(R.id.tipErrorTv);
        if (TextUtils.isEmpty(dataBean.quality)) {
            ViewUtil.setTintedBackground(tipErrorTv,
                    R.drawable.ssound_bg_shape_rectangle_full_edfaed_18,
                    R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);

            mScoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            mScoreTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 主动停止评测,视图置为等待状态
     */
    private void stopEva(XSWordPreviewEntity who, PlayView mPlayRp, RecordProgress3 mRecordRp, PlayView myRp) {
        // State 2 disables all three controls; they return to idle only when onResult or onEnd
        // runs setViewState with 0.
        setViewState(mPlayRp, mRecordRp, myRp, 2);
        who.presenter.stopEva();
        //显示等待中
        mRecordRp.showWait();
        //停止倒计时
        mRecordRp.stopProgress();
    }

    /**
     * 0 空闲状态  --- 可以 自由播放 && 录音
     * 1 录音状态  --- 只能录音 不可以 播放
     * 2 等待状态  --- 都不可点 直到服务有回调 走 setState（0）
     */
    private void setViewState(PlayView mPlayRp, RecordProgress3 mRecordRp, PlayView myRp, int state) {
        // Any state other than 0, 1 or 2 leaves the controls unchanged.
        switch (state) {
            case 0:
                //可以播放 原始
                mPlayRp.setMyEnable(true);
                //可以录音
                mRecordRp.setClickable(true);
                //可以播放 我的
                myRp.setMyEnable(true);
                break;
            case 1:
                //正在录音  不可以播放 原始
                mPlayRp.setMyEnable(false);
                //开始录音
                mRecordRp.setClickable(true);
                //不可以播放 我的
                myRp.setMyEnable(false);
                break;
            case 2:
                //不可以播放 原始
                mPlayRp.setMyEnable(false);
                //录音 不可点(等待中)
                mRecordRp.setClickable(false);
                //不可以播放 我的
                myRp.setMyEnable(false);
                break;
        }
    }

    /**
     * Null or empty lists give ""; ["7","9"] gives "7|9".
     */
    private String contentList2ContentIds(List<String> contentIdList) {
        StringBuilder sb = new StringBuilder();
        if (contentIdList == null) {
            return "";
        }
        for (String contentId : contentIdList) {
            sb.append(contentId).append("|");
        }
        return sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
    }

    /**
     * 停止录音统计
     *
     * @param forceStop 1 表示手动点击，0 表示自动
     */
    private void selfStopStatistics(String forceStop, XSWordPreviewEntity bean) {
        // Reports a recording stop using the shared timing fields, with ids sent as "a|b|". When
        // repeatTimes has reached MAX_REPEAT, the item is kept for the feedback page and the float
        // window is shown. Every later stop on the same content shows it again until different
        // content is recorded.
        args.clear();
        List<String> contentIdList = bean.contentIdList;
        if (contentIdList != null && contentIdList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String contentId : contentIdList) {
                sb.append(contentId).append("|");
            }
            args.put("content_id", sb.toString());
        }
        args.put("force", forceStop);
        args.put("category", bean.presenter.getCategory());
        args.put("result_id", bean.presenter.getResultId());
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(bean.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            TLogHelper.warn("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
        }
        args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
        TrackerFacade.ctrlClickedWithArgs("StopRecord", args);
        if (repeatTimes >= MAX_REPEAT) {
            feedbackEntity = bean;
            FloatWindow.onShow();
        }
    }
}
