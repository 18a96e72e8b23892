/*
 * A video player view that layers its own controls on the inherited player: a compact bar and a
 * full bar, a clarity picker, a completion panel, and seek and volume overlays. setUp builds the
 * clarity rows from objects[1], sets the title from objects[0] and applies the layout for the
 * current screen value. setUiWitStateAndScreen then shows or hides controls for each player state
 * and reports that state to OnViewStateCallBack. setProgressAndTime keeps the last playback
 * position, and a clarity row resumes from it. A 5-second timer slides the controls away, and any
 * tap or state change restarts or cancels that timer.
 */
package com.ixnevel.dubbing.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.dubbing.callback.IAnimatorListenerAdapter;
import com.ixnevel.mod_dub.R;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtils;
import unnamed.DialogFactory;
import unnamed.TLogHelper;

public class DetailVideoView extends VideoPlayerLayout {

    public static final String TAG = "DetailVideoView";


    protected LinearLayout mStandardMode;

    protected ImageView mStandardBack;

    protected LinearLayout mFullMode;

    protected ImageView mFullBack;

    protected TextView mFullTitle;

    protected ImageView mFullFavorite;

    protected ImageView mFullShare;

    protected TextView mFullDefinition;

    protected LinearLayout mDefinitionSwitchLayout;

    /**
     * True while the clarity panel is shown. onTouch and setDefinitionView read it to decide
     * whether the next tap closes the panel.
     */
    protected boolean mIsDefinition = false;

    /**
     * Whether the top and bottom control bars are meant to be visible. onClick uses it to choose
     * between the open and close animations. The animations also set it at start unless they run
     * for the clarity panel.
     */
    protected boolean mIsOpen = true;

    protected ProgressBar mLoading;

    protected SimpleDraweeView mCustomCover;

    protected ImageView mBackground;

    protected LinearLayout mCompleteLayout;

    protected View mReplay;

    protected View mShare;

    /**
     * The most recent open and close animation sets. A new set is made on each call and kept here
     * so stopAnim can cancel one that is still running.
     */
    protected AnimatorSet mOpenViewAnimSet;

    protected AnimatorSet mCloseViewAnimSet;

    /**
     * Static, so one timer is shared by every instance. Starting or cancelling it on one view also
     * cancels a pending hide scheduled by another view.
     */
    protected static Timer DISSMISS_CONTROL_VIEW_TIMER;

    protected DismissControlViewTimerTask mDismissControlViewTimerTask;

    protected ProgressBar mDialogProgressBar;

    protected TextView mDialogSeekTime;

    protected TextView mDialogTotalTime;

    protected ImageView mDialogIcon;

    protected Dialog mProgressDialog;

    protected ProgressBar mDialogVolumeProgressBar;

    protected ImageView mVideoVolumeMin;

    protected Dialog mVolumeDialog;

    /**
     * Clarity options for the current video. setUp never leaves this null, so
     * addDefinitionListView can iterate it without a null check.
     */
    protected List<DefinitionEntity> mDefinitionEntitys;

    protected String mCoverUrl;

    //收藏
    protected boolean mFavoriteLike;

    /**
     * The fullscreen copy registered through setFullScreenVideoPlayer. It is null until that call,
     * and stopVideo forwards to it.
     */
    private DetailVideoView mDetailVideoView;

    /**
     * Last playback position received in setProgressAndTime. A clarity row passes it to
     * initPrepare so the new stream resumes at the same point.
     */
    protected int mCurrentTime;

    private ProgressCallBack mProgressCallBack;

    public OnVideoClickListener mOnVideoClickListener;

    public OnViewStateCallBack mOnViewStateCallBack;

    /**
     * Durations in milliseconds for AnimatorSet.setDuration: 445 for the control bars and 300 for
     * the clarity panel.
     */
    protected static final int ANIM_VIDEO_VIEW_DURATION = 445;

    protected static final int ANIM_DEFINITION_VIEW_DURATION = 300;

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssound_view_details_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onMyFinishInflate() {
        super.onMyFinishInflate();
        mStandardMode = findViewById(R.id.standard_mode);
        mStandardBack = findViewById(R.id.standard_back);
        mFullMode = findViewById(R.id.full_mode);
        mFullBack = findViewById(R.id.full_back);
        mFullTitle = findViewById(R.id.full_title);
        mFullFavorite = findViewById(R.id.full_favorite);
        mFullShare = findViewById(R.id.full_share);
        mFullDefinition = findViewById(R.id.definition);
        mDefinitionSwitchLayout = findViewById(R.id.definition_switch_layout);
        mLoading = findViewById(R.id.loading);
        mCustomCover = findViewById(R.id.custom_cover);
        mBackground = findViewById(R.id.background_view);
        mCompleteLayout = findViewById(R.id.complete_layout);
        mReplay = findViewById(R.id.replay);
        mShare = findViewById(R.id.share);

        mStandardBack.setOnClickListener(this);
        mFullBack.setOnClickListener(this);
        mFullFavorite.setOnClickListener(this);
        mFullShare.setOnClickListener(this);
        mFullDefinition.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mShare.setOnClickListener(this);
        // The empty listener makes the panel clickable, so taps on its gaps are consumed there
        // instead of reaching the player surface behind it.
        mDefinitionSwitchLayout.setOnClickListener(v -> {
        });
    }

    protected void addDefinitionListView() {
        // Rows from an earlier setUp are always removed, even when the new list is null or empty.
        mDefinitionSwitchLayout.removeAllViews();
        if (mDefinitionEntitys != null && mDefinitionEntitys.size() > 0) {
            for (int i = 0; i < mDefinitionEntitys.size(); i++) {
                final DefinitionEntity definitionEntity = mDefinitionEntitys.get(i);
                View view = addDefinitionSelectView(definitionEntity);
                mDefinitionSwitchLayout.addView(view);
            }
        }
    }

    /**
     * Builds one 16sp white row per clarity option, padded by 16dp converted to pixels. Tapping a
     * row re-prepares playback from clarityUrl at mCurrentTime, slides the panel out, records the
     * choice in the inherited mDefinitionEntity and updates the clarity label.
     */
    private View addDefinitionSelectView(DefinitionEntity definitionEntity) {
        TextView textVie = new TextView(getContext());
        textVie.setText(definitionEntity.clarity);
        textVie.setTextSize(16f);
        textVie.setTextColor(getResources().getColor(R.color.ssound_color_ffffff));
        int padding = DensityUtils.dip2px(getContext(), 16f);
        textVie.setPadding(padding, padding, padding, padding);
        textVie.setGravity(Gravity.CENTER);
        textVie.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textVie.setOnClickListener(v -> {
            initPrepare(definitionEntity.clarityUrl, mCurrentTime);
            closeAnimDefinition();
            mDefinitionEntity = definitionEntity;
            mFullDefinition.setText(mDefinitionEntity.clarity);
        });
        return textVie;
    }

    @Override
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        if (objects.length >= 2) {//清晰度
            mDefinitionEntitys = (List<DefinitionEntity>) objects[1];
            //清晰度数据的判定
            if (mDefinitionEntitys == null) {
                mDefinitionEntitys = new ArrayList<>();
            }
        } else {
            mDefinitionEntitys = new ArrayList<>();
        }
        addDefinitionListView();
        TLogHelper.debug(TAG, "currentScreen : " + currentScreen);
        if (objects.length == 0)
            return false;
        if (super.setUp(definitionEntity, screen, objects)) {
            mFullTitle.setText(objects[0].toString());
            mFullDefinition.setText(definitionEntity.clarity);
            currentScreenUpdateView(currentScreen);
            return true;
        }
        return false;
    }

    /**
     * Screen value 1 hides the compact bar and shows the full bar with progress, times, clarity
     * label, cover, background and start button. It hides the completion panel, the fullscreen
     * button and the clarity panel. Values 0 and 2 get the same set: the compact bar, cover and
     * fullscreen button are shown. Progress, times and clarity label become INVISIBLE, so they
     * keep their space, and the rest are GONE. Any other value leaves every view unchanged.
     */
    public void currentScreenUpdateView(int currentScreen) {
        TLogHelper.debug(TAG, "currentScreenUpdateView : " + currentScreen);
        if (currentScreen == 1) {
            setCurrentScreenUpdateView(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else if (currentScreen == 0) {
            setCurrentScreenUpdateView(View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        } else if (currentScreen == 2) {
            setCurrentScreenUpdateView(View.VISIBLE, View.GONE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the clarity panel is open, any touch closes it, restarts the hide timer and brings
        // the bars back. The event is consumed here, so it never starts a seek or volume gesture.
        if (mIsDefinition) {
            mIsDefinition = false;
            startDismissControlViewTimer();
            closeAnimDefinition();
            openViewAnim(true);
            return true;
        }
        //父类判定
        if (currentScreen == 0 || currentScreen == 2 || currentScreen == -1 || currentState == 6) {
            //这几个点不进行触摸屏幕调整播放进度
            return true;
        } else {
            return super.onTouch(v, event);
        }
    }

    @Override
    public void onClick(View v) {
        // A start click in state 9 skips the inherited click handling. It still falls through to
        // the branches below, so the listener receives it. Every other click goes to super first.
        if (v.getId() == R.id.start && currentState == 9) {

        } else {
            super.onClick(v);
        }
        int i = v.getId();
        if (i == R.id.surface_container) {
            // Running animations are cancelled before toggling. A cancelled AnimatorSet still
            // calls onAnimationEnd, so a close set hides the bars before the new open set's start
            // listener shows them again, and the end state is never left half applied.
            stopAnim();
            if (mIsOpen) {
                mIsOpen = false;
                closeViewAnim(false);
            } else {
                mIsOpen = true;
                openViewAnim(false);
            }
            // Each surface tap restarts the 5-second countdown, so bars that were just opened stay
            // up for the full delay.
            cancelDismissControlViewTimer();
            startDismissControlViewTimer();
        } else if (i == R.id.fullscreen || i == R.id.standard_back || i == R.id.full_back) {
            // On screen value 1 these buttons leave the current screen mode through backPress. On
            // other screens the click is handed to the host listener instead.
            if (currentScreen == 1) {
                mIsOpen = false;
                backPress();
            } else {
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onVideoClick(v);
                }
            }
        } else if (i == R.id.start || i == R.id.full_favorite || i == R.id.full_share || i == R.id.share) {
            if (mOnVideoClickListener != null) {
                mOnVideoClickListener.onVideoClick(v);
            }
        } else if (i == R.id.replay) {
            startVideo();
        } else if (i == R.id.definition) {
            setDefinitionView();
        }
    }

    /**
     * Toggles the clarity panel against the control bars. Opening cancels the hide timer so it
     * cannot close the bars while the list is in use. Both paths pass true to the bar animations,
     * so mIsOpen keeps its value across the panel's open and close.
     */
    public void setDefinitionView() {
        if (mIsDefinition) {
            mIsDefinition = false;
            startDismissControlViewTimer();
            closeAnimDefinition();
            openViewAnim(true);
        } else {
            cancelDismissControlViewTimer();
            mIsDefinition = true;
            openAnimDefinition();
            closeViewAnim(true);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        TLogHelper.debug(TAG, "setUiWitStateAndScreen : " + state);
        TLogHelper.debug(TAG, "currentState " + currentState);
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
            case 0:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            case 1:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            case 2:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    startDismissControlViewTimer();
                } else {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            case 3:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                updateStartImage();
                break;
            case 5:
                if (currentScreen == 1) {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                }
                cancelDismissControlViewTimer();
                updateStartImage();
                break;
            case 7:
                setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartImage();
                break;
            case 6:
                if (currentScreen == 1) {
                    // In state 6 the completion panel is shown, and the bars are forced open
                    // without a hide timer so they stay on screen. Both gesture overlays are
                    // closed in case a drag was still showing one.
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                    cancelDismissControlViewTimer();
                    openViewAnim(false);
                } else {
                    setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
                    cancelDismissControlViewTimer();
                    openViewAnim(false);
                }
                dismissVolumDialog();
                dismissProgressDialog();
                updateStartImage();
                break;
            case 8:
                setUiWitStateAndScreenUpdateView(View.VISIBLE, View.INVISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartImage();
                setLoadingView();
                break;
            case 9:
                setUiWitStateAndScreenUpdateView(View.INVISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE, View.GONE, View.GONE);
                updateStartImage();
                break;
            default:
                break;
        }
        if (mOnViewStateCallBack != null) {
            mOnViewStateCallBack.onViewStateCallBack(state);
        }

    }

    /**
     * The last parameter sets fullscreenButton. Every call in setUiWitStateAndScreen passes GONE
     * for it, so after a listed state change that button is hidden until currentScreenUpdateView
     * runs again.
     */
    protected void setUiWitStateAndScreenUpdateView(int loadingVisibility, int startVisibility, int customCoverVisibility, int backgroundVisibility, int completeLayoutVisibility, int fullBackVisibility) {
        mLoading.setVisibility(loadingVisibility);

        startButton.setVisibility(startVisibility);
        mCustomCover.setVisibility(customCoverVisibility);
        //背景的设置
        mBackground.setVisibility(backgroundVisibility);


        //播放完成的Layout
        mCompleteLayout.setVisibility(completeLayoutVisibility);
        fullscreenButton.setVisibility(fullBackVisibility);
    }

    private void setLoadingView() {

    }

    /**
     * Applies the twelve visibilities in argument order. currentScreenUpdateView is its only
     * caller here, and it always supplies a full set for one screen mode.
     */
    protected void setCurrentScreenUpdateView(int standardModeVisibility, int fullModeVisibility, int progressBarVisibility, int currentTimeTextViewVisibility, int totalTimeTextViewVisibility, int fullDefinitionVisibility, int customCoverVisibility, int backgroundVisibility, int startButtonVisibility, int completeLayoutVisibility, int fullBackVisibility, int definitionSwitchLayoutVisibility) {
        mStandardMode.setVisibility(standardModeVisibility);
        mFullMode.setVisibility(fullModeVisibility);
        progressBar.setVisibility(progressBarVisibility);
        currentTimeTextView.setVisibility(currentTimeTextViewVisibility);
        totalTimeTextView.setVisibility(totalTimeTextViewVisibility);
        //全屏
        mFullDefinition.setVisibility(fullDefinitionVisibility);
        mCustomCover.setVisibility(customCoverVisibility);
        mBackground.setVisibility(backgroundVisibility);
        //开始
        startButton.setVisibility(startButtonVisibility);
        //播放完成
        mCompleteLayout.setVisibility(completeLayoutVisibility);
        fullscreenButton.setVisibility(fullBackVisibility);
        mDefinitionSwitchLayout.setVisibility(definitionSwitchLayoutVisibility);
    }

    /**
     * Chooses the start button icon from currentState: state 2 shows the stop icon, states 7 and 9
     * show the error selector, and every other state shows the play icon.
     */
    public void updateStartImage() {
        if (currentState == 2) {
            startButton.setImageResource(R.drawable.ssound_ic_video_stop);
        } else if (currentState == 7) {
            startButton.setImageResource(R.drawable.ssound_jc_click_error_selector);
        } else if (currentState == 9) {
            startButton.setImageResource(R.drawable.ssound_jc_click_error_selector);
        } else {
            startButton.setImageResource(R.drawable.ssound_ic_video_player);
        }
    }

    //开始播放或者重新播放
    public void startOrStopVideo() {
        startVideo();
    }

    @Override
    public void stopVideo() {
        // Stopping this view also stops the registered fullscreen copy, so playback does not
        // continue in the other view.
        super.stopVideo();
        if (mDetailVideoView != null) {
            mDetailVideoView.stopVideo();
        }
    }


    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // The position is stored before forwarding so a clarity switch made later resumes from the
        // latest reported time.
        mCurrentTime = currentTime;
        if (mProgressCallBack != null) {
            mProgressCallBack.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (mProgressCallBack != null) {
            mProgressCallBack.resetProgressAndTime();
        }
    }

    public void setProgressCallBack(ProgressCallBack progressCallBack) {
        this.mProgressCallBack = progressCallBack;
    }

    /**
     * Lets a host mirror this player's progress, for example on its own seek bar. It receives each
     * update and reset after the inherited handling has run.
     */
    public interface ProgressCallBack {
        void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime);

        void resetProgressAndTime();
    }


    /**
     * A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created each time
     * after cancelling the old one. The task fires once, 5000 ms later.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISSMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISSMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
    }

    public void cancelDismissControlViewTimer() {
        if (DISSMISS_CONTROL_VIEW_TIMER != null) {
            DISSMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }

    }

    /**
     * Runs on the Timer's background thread and posts closeViewAnim to the UI thread, because
     * views and animators must be touched there. It does nothing in states 0, 7 and 6, or when the
     * context is not an Activity.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            if (currentState != 0
                    && currentState != 7
                    && currentState != 6 && getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(() -> closeViewAnim(false));
            }
        }
    }

    /**
     * Keeps the URL in mCoverUrl and loads it into the cover view.
     */
    public void setCoverImageView(String url) {
        mCoverUrl = url;
        ImageLoaderUtils.loadImage(getCustomCover(), url);
    }

    public SimpleDraweeView getCustomCover() {
        return mCustomCover;
    }

    public void setFullFavorite(boolean like) {
        mFavoriteLike = like;
    }

    public ImageView getFullFavorite() {
        return mFullFavorite;
    }

    @Override
    public void setFullScreenVideoPlayer(VideoPlayerLayout videoPlayerLayout) {
        super.setFullScreenVideoPlayer(videoPlayerLayout);
        mDetailVideoView = (DetailVideoView) videoPlayerLayout;
        mDetailVideoView.setOnVideoClickListener(mOnVideoClickListener);
        mDetailVideoView.setOnViewStateCallBack(mOnViewStateCallBack);
        mDetailVideoView.setFullFavorite(mFavoriteLike);
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.mOnVideoClickListener = onVideoClickListener;
    }

    public void setOnViewStateCallBack(OnViewStateCallBack onViewStateCallBack) {
        this.mOnViewStateCallBack = onViewStateCallBack;
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_dialog_video_progress, null);
            View contentView = localView.findViewById(R.id.content);
            contentView.setRotation(0f);
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar);
            mDialogSeekTime = localView.findViewById(R.id.tv_current);
            mDialogTotalTime = localView.findViewById(R.id.tv_duration);
            mDialogIcon = localView.findViewById(R.id.duration_image_tip);
            this.mProgressDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            this.mProgressDialog.setContentView(localView);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.mProgressDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.mProgressDialog.getWindow().getAttributes();
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置对话框的宽
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT; //设置对话框的高
            localLayoutParams.gravity = Gravity.CENTER;
            this.mProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (seekTimePosition * 100 / totalTimeDuration));
        if (deltaX > 0) {
            mDialogIcon.setImageResource(R.drawable.ssound_ic_video_right);
        } else {
            mDialogIcon.setImageResource(R.drawable.ssound_ic_video_left);
        }

    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showVolumDialog(float deltaY, int volumePercent) {
        super.showVolumDialog(deltaY, volumePercent);
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_dialog_video_volume, null);
            View contentView = localView.findViewById(R.id.content);

            mVideoVolumeMin = localView.findViewById(R.id.video_volume_min);

            contentView.setRotation(0f);
            mDialogVolumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            this.mVolumeDialog = new Dialog(getContext(), R.style.jc_style_dialog_progress);
            this.mVolumeDialog.setContentView(localView);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.mVolumeDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT;
            this.mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        if (mVideoVolumeMin != null) {
            if (volumePercent <= 0) {
                mVideoVolumeMin.setImageResource(R.drawable.ssound_ic_video_volume_none);
            } else {
                mVideoVolumeMin.setImageResource(R.drawable.ssound_ic_video_volume_min);
            }
        }
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    @Override
    public void dismissVolumDialog() {
        super.dismissVolumDialog();
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        DialogFactory.createFailedDialog(context).setMessage(R.string.ssound_string_not_wifi).setCancelable(true).setPositiveText(R.string.ssound_tips_not_wifi_confirm).setNegativeText(R.string.ssound_tips_not_wifi_cancel).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPlayLocic();
                WIFI_TIP_DIALOG_SHOWED = false;
            }
        }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Prepares the video and starts the 5-second hide countdown for the controls.
     */
    public void startPlayLocic() {
        prepareVideo();
        startDismissControlViewTimer();
    }

    /**
     * Fades the clarity panel in and slides it back to translationX 0. It is made VISIBLE at
     * animation start so the fade can be seen.
     */
    public void openAnimDefinition() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "alpha", 1.0f);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "translationX", 0);

        AnimatorSet openDefinitionSet = new AnimatorSet();
        openDefinitionSet.playTogether(alpha, translationX);
        openDefinitionSet.setDuration(ANIM_DEFINITION_VIEW_DURATION);
        openDefinitionSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDefinitionSwitchLayout.setVisibility(VISIBLE);
            }
        });
        openDefinitionSet.start();
    }

    public void closeAnimDefinition() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "alpha", 0f);

        // The panel slides along x by its own height, not its width, while it fades out. It
        // becomes GONE only when the animation ends, so it stays visible during the slide.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mDefinitionSwitchLayout, "translationX", mDefinitionSwitchLayout.getHeight());

        AnimatorSet closeDefinitionSet = new AnimatorSet();
        closeDefinitionSet.playTogether(alpha, translationX);
        closeDefinitionSet.setDuration(ANIM_DEFINITION_VIEW_DURATION);
        closeDefinitionSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDefinitionSwitchLayout.setVisibility(GONE);
            }
        });
        closeDefinitionSet.start();
    }

    /**
     * Fades both bars, the start button and the background in, and slides the bars back to
     * translationY 0. The start listener makes them visible first, but keeps the start button GONE
     * in states 3, 1 and 6. When isDefinitionList is true, mIsOpen is left unchanged.
     */
    public void openViewAnim(boolean isDefinitionList) {
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 1.0f);
        ObjectAnimator bottomTranslation = ObjectAnimator.ofFloat(bottomContainer, "translationY", 0);
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 1.0f);
        ObjectAnimator topTranslation = ObjectAnimator.ofFloat(topContainer, "translationY", 0);
        ObjectAnimator startAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 1.0f);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackground, "alpha", 1.0f);

        mOpenViewAnimSet = new AnimatorSet();
        mOpenViewAnimSet.playTogether(bottomAlpha, bottomTranslation, topAlpha, topTranslation, startAlpha, backgroundAlpha);
        mOpenViewAnimSet.setDuration(ANIM_VIDEO_VIEW_DURATION);
        mOpenViewAnimSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomContainer.setVisibility(VISIBLE);
                topContainer.setVisibility(VISIBLE);
                if (currentState == 3 || currentState == 1 || currentState == 6) {
                    startButton.setVisibility(GONE);
                } else {
                    startButton.setVisibility(VISIBLE);
                }
                mBackground.setVisibility(VISIBLE);

                if (!isDefinitionList) {
                    mIsOpen = true;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mOpenViewAnimSet.start();
    }

    /**
     * Slides the bottom bar down by its height and the top bar up by its height while everything
     * fades out. The views become INVISIBLE at the end, so the layout keeps their space. mIsOpen
     * is cleared at start unless this close is for the clarity panel.
     */
    public void closeViewAnim(boolean isDefinitionList) {
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomContainer, "alpha", 0);
        ObjectAnimator bottomTranslation = ObjectAnimator.ofFloat(bottomContainer, "translationY", bottomContainer.getHeight());
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topContainer, "alpha", 0);
        ObjectAnimator topTranslation = ObjectAnimator.ofFloat(topContainer, "translationY", -topContainer.getHeight());
        ObjectAnimator startAlpha = ObjectAnimator.ofFloat(startButton, "alpha", 0);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofFloat(mBackground, "alpha", 0);

        mCloseViewAnimSet = new AnimatorSet();
        mCloseViewAnimSet.playTogether(bottomAlpha, bottomTranslation, topAlpha, topTranslation, startAlpha, backgroundAlpha);
        mCloseViewAnimSet.setDuration(ANIM_VIDEO_VIEW_DURATION);
        mCloseViewAnimSet.addListener(new IAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                mBackground.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!isDefinitionList) {
                    mIsOpen = false;
                }
            }
        });
        mCloseViewAnimSet.start();
    }


    /**
     * Cancels whichever bar animation is still running. Cancelling still runs its end listener, as
     * described in onClick.
     */
    public void stopAnim() {
        if (mOpenViewAnimSet != null) {
            if (mOpenViewAnimSet.isRunning()) {
                mOpenViewAnimSet.cancel();
            }
        }
        if (mCloseViewAnimSet != null) {
            if (mCloseViewAnimSet.isRunning()) {
                mCloseViewAnimSet.cancel();
            }
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Marks the bars as open after super runs, so the next surface tap in the new window
        // closes them.
        mIsOpen = true;
    }

    /**
     * Receives clicks on start, favorite and both share buttons. It also receives fullscreen and
     * back clicks when the screen value is not 1.
     */
    public interface OnVideoClickListener {
        void onVideoClick(View view);
    }


    /**
     * Receives every state passed to setUiWitStateAndScreen, after this view has updated its
     * controls.
     */
    public interface OnViewStateCallBack {
        void onViewStateCallBack(int state);
    }
}
