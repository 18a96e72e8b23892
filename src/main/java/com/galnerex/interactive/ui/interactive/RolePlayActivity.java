/*
 * Runs the role-play screen: a RecyclerView of RolePlayItem dialogue rows, a bottom bar that
 * switches between auto-play controls and recording controls, and a playback speed stored in
 * XSSpUtil under "audioPlaySpeed". User taps go to mCoreHandler (play control, fast read, pause,
 * continue or restart auto play, start formal role play). mCoreHandler answers through the
 * XSRolePlayUIOption callbacks below, which rebind rows, scroll, update the progress bar and show
 * dialogs. The auto-play button's state lives only in the text of mTvAutoPlay, so every branch
 * that changes play state also resets that label. Event-bus messages move on to the next question,
 * update cached evaluation results or close the page. The toolbar's left button and the back, home
 * and notification keys all go through the confirm-exit dialog.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.widget.Space;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayAdapter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.TrackerFacade;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ViewUtil;
import unnamed.BasicDialog;
import unnamed.CommonDialog;
import unnamed.DialogFactory;

/**
 * 角色扮演
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_ROLE_PLAY)
public class RolePlayActivity extends XSBaseActivity<XSRolePlayPresenter>
        implements XSRolePlayUIOption {

    public static final String TAG = "RolePlayActivity";
    // 顶部
    private SToolBar mSToolBar;
    private RecyclerView mRvContent;
    private XSInteractiveJobProcessView mPbView;
    /**
     * Anchor for the speed popup opened from tv_adspeed; ll_adspeed1 plays the same role for
     * tv_adspeed2, so the popup opens above whichever label was tapped.
     */
    private LinearLayout ll_adspeed;
    /**
     * tv_adspeed, tv_adspeed1 and tv_adspeed2 all mirror the stored speed and are rewritten
     * together in onInitView and in each popup option, so a new speed value must update all three
     * in every one of those places.
     */
    private TextView tv_adspeed;
    private TextView tv_adspeed1;
    private TextView tv_adspeed2;
    private LinearLayout ll_adspeed1;
    //底部
    private ImageView mIvPlayControll;
    // 此时播放 快进状态
    private LinearLayout llFastRead;
    //播放 暂停 状态显示
    private TextView tvRolePlayControl;
    //快进视图
    private ImageView ivFastRead;
    private TextView tvFastRead;
    // 非录音阶段显示 底部视图容器
    private View mViewBottom;
    // 自动播放 暂停 视图
    private View mLLAutoPlay;
    private TextView mTvAutoPlay;
    // 开始对话
    private View mLLStartPlay;
    /**
     * Kept as a field so makeItemCanVisible can read the fully visible range and the next-question
     * event can reset stack-from-end.
     */
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Holds the RolePlayItem rows; rows are rebound one at a time by index through
     * notifyItemRangeChanged, so indexes passed in by mCoreHandler must be adapter positions.
     */
    private XSRolePlayAdapter mAdapter;
    // 不保存退出
    private CommonDialog mBackNotSave;

    //作答次数提示
    private CommonDialog answerCountTimes;

    /**
     * Created lazily in showReEvalNumDialog and reused. It is closed when an evaluation succeeds
     * (showEvalResultOk) or when reEvalComplete runs.
     */
    private CommonDialog reEvalDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_role_play;
    }

    @Override
    public XSRolePlayPresenter getPresenter() {
        return new XSRolePlayPresenter();
    }
 
    @Override
    public void onInitView() {
        mSToolBar = findViewById(R.id.id_interactive_role_play_tool_bar);
        mRvContent = findViewById(R.id.interactive_role_play_content);
        mPbView = findViewById(R.id.id_interactive_role_play_process);
        ll_adspeed = findViewById(R.id.ll_adspeed);
        tv_adspeed = findViewById(R.id.tv_adspeed);
        tv_adspeed1 = findViewById(R.id.tv_adspeed1);
        ll_adspeed1 = findViewById(R.id.ll_adspeed1);
        tv_adspeed2 = findViewById(R.id.tv_adspeed2);
        mIvPlayControll = findViewById(R.id.id_interactive_role_play_iv_control);
        tvRolePlayControl = findViewById(R.id.tvRolePlayControl);
        llFastRead = findViewById(R.id.llFastRead);
        ivFastRead = findViewById(R.id.ivFastRead);
        tvFastRead = findViewById(R.id.tvFastRead);
        mViewBottom = findViewById(R.id.id_interactive_role_play_auto_bottom);
        mLLAutoPlay = findViewById(R.id.id_interactive_role_play_auto_ll);
        mTvAutoPlay = findViewById(R.id.id_interactive_role_play_auto);
        mLLStartPlay = findViewById(R.id.id_interactive_role_play_start_ll);
        // Keeps the display awake while this window is shown, since playback and recording can run
        // for a long time without any touch.
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Created once and captured by the right toolbar listener; it is shown only when it is not
        // already showing, so repeated taps never stack copies.
        BasicDialog basicDialog = DialogFactory.createBasicDialog(this);
        mSToolBar.setLeftClickListener(view -> {
            if (!mBackNotSave.isShowing()) {
                mBackNotSave.show();
            }
        });

        mSToolBar.setRightClickListener(view -> {
            if (!basicDialog.isShowing()) {
                basicDialog.show();
            }
        });
        // The empty layout pairs an EmptyModel carrying the tip text with its delegate and is used
        // when there are no rows. The delegate map sends every RolePlayItem row to
        // RolePlayItemDelegate.
        mAdapter = new XSRolePlayAdapter();
        EmptyModel model = new EmptyModel();
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        model.tipsResId = R.string.ssound_string_base_empty_title;
        Pair pair = Pair.create(model, emptyItemDelegate);
        mAdapter.setEmptyLayout(pair);
        HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
        delegateMap.put(RolePlayItem.class, new RolePlayItemDelegate());
        mAdapter.addItemDelegate(delegateMap);
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);
        // Sets the three speed labels from the stored speed, which defaults to 1.0 when the key is
        // absent. Only the exact floats 0.7, 1.0 and 1.5 match, and any other stored value leaves
        // the labels as the layout set them. For example, a stored 1.5f gives "1.5x", "快速",
        // "1.5x", while at 1.0 the third label reads "正常" instead of "1.0x".
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 0.7f) {
            tv_adspeed.setText("0.7x");
            tv_adspeed1.setText("慢速");
            tv_adspeed2.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.0f) {
            tv_adspeed.setText("1.0x");
            tv_adspeed1.setText("正常");
            tv_adspeed2.setText("正常");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.5f) {
            tv_adspeed.setText("1.5x");
            tv_adspeed1.setText("快速");
            tv_adspeed2.setText("1.5x");
        }
    }

    @Override
    public void onInitListener() {
        // Both speed labels open the same popup; each passes its own container so the popup
        // appears above the label that was tapped.
        tv_adspeed.setOnClickListener(v -> {
            selectSpeendPop(ll_adspeed);
        });

        tv_adspeed2.setOnClickListener(v -> {
            selectSpeendPop(ll_adspeed1);
        });

        // Fast-read toggle, ignored on rapid repeat taps. mCoreHandler flips the state first, so
        // isFastRead then reports the new state: when it is on, the icon is disabled and the text
        // turns primary; when it is off, the icon is enabled and the text turns grey.
        llFastRead.setOnClickListener(view -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            mCoreHandler.changeFastReadStatus();
            if (mCoreHandler.isFastRead()) {
                ivFastRead.setEnabled(false);
                tvFastRead.setTextColor(ViewUtil.getColor(R.color.ssound_colorPrimary));
            } else {
                ivFastRead.setEnabled(true);
                tvFastRead.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
            }
        });

        // performPlayControl toggles playback before isPause is read, so the bottom bar follows
        // the new state: when paused it shows the play icon and hides fast read, otherwise it
        // shows the stop icon and fast read.
        mIvPlayControll.setOnClickListener(view -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            mCoreHandler.performPlayControl();
            if (mCoreHandler.isPause()) {
                bottomToPlay();
            } else {
                bottomToPause();
            }
        });

        // These three resource strings are compared against the current label below, so
        // autoTvPause, autoTvContinue and autoTvAutoStart must keep setting exactly these
        // resources or the button stops reacting.
        final String autoPause = ViewUtil.getString(R.string.ssound_txt_interactive_role_play_pause);
        final String autoAuto = ViewUtil.getString(R.string.ssound_txt_interactive_play_auto);
        final String autoContinue = ViewUtil.getString(R.string.ssound_txt_interactive_play_auto_continue);
        mLLAutoPlay.setOnClickListener(view -> {
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // The concatenation turns the label's CharSequence into a String for the comparisons
            // that follow.
            String autoCurr = "" + mTvAutoPlay.getText();
            // Label transitions: the pause label pauses playback and switches to continue, the
            // continue label resumes and switches back to pause, and the auto label restarts the
            // role play from the beginning and switches to pause. Any other label text does
            // nothing.
            if (TextUtils.equals(autoPause, autoCurr)) {
                mCoreHandler.handlePausePlay();
                autoTvContinue();
            } else if (TextUtils.equals(autoCurr, autoContinue)) {
                mCoreHandler.handleContinuePlay();
                autoTvPause();
            } else if (TextUtils.equals(autoCurr, autoAuto)) {
                mCoreHandler.reRolePlay();
                autoTvPause();
            }
        });

        // The start button does nothing while mCoreHandler has no current role info (null or
        // empty); otherwise it opens the role dialog that leads to formal role play.
        mLLStartPlay.setOnClickListener(view -> {
            String curRoleInfo = mCoreHandler.getCurrRoleInfo();
            if (TextUtils.isEmpty(curRoleInfo)) {
                return;
            }
            showRoleInfoDialog(curRoleInfo);
        });

    }

    @Override
    public void getData() {
        // Data loading is requested before the exit dialog is built. The dialog's text depends on
        // isPractice: practice mode uses the no-save-answer text. It cannot be cancelled, so only
        // its two buttons close it, and the positive button dismisses it and then finishes the
        // activity.
        mCoreHandler.loadData();
        mBackNotSave = DialogFactory.createFailedDialog(this)
                .setCancelable(false)
                .setPositiveText(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeText(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setContentRes(mCoreHandler.isPractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_not_save_dialog)
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, not just on first creation, and pairs with leavePage in
        // onPause so each visit is counted.
        trackEnterPage();
    }

    private void trackEnterPage() {
        TrackerFacade.enterPage(this, getPageName());
        Map<String, String> params = new HashMap<>();
        // The category is sent as a string under "category", together with the page's spm value.
        params.put("category", String.valueOf(mCoreHandler.getCategory()));
        TrackerFacade.enterPageWithMap(this, getSpmCntB(), params);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackerFacade.leavePage(this, getPageName());
    }

    /**
     * Paused state: play icon, "播放" label, and fast read hidden, because fast read is only offered
     * while audio is playing.
     */
    private void bottomToPlay() {
        mIvPlayControll.setImageResource(R.drawable.ssound_ic_video_player);
        tvRolePlayControl.setText("播放");
        llFastRead.setVisibility(View.GONE);
    }

    /**
     * Playing state: stop icon, "暂停" label, and fast read shown again.
     */
    private void bottomToPause() {
        mIvPlayControll.setImageResource(R.drawable.ssound_ic_video_stop);
        tvRolePlayControl.setText("暂停");
        llFastRead.setVisibility(View.VISIBLE);
    }

    private void autoTvContinue() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_play_auto_continue);
    }

    private void autoTvPause() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_role_play_pause);
    }

    /**
     * 显示 角色消息
     */
    private void showRoleInfoDialog(String currRoleInfo) {
        // The button reads "next role" when mCoreHandler reports the second role, and "start"
        // otherwise. Tapping it pauses auto play, scrolls to the top when there are rows, then
        // after 200 ms starts formal role play and switches the bottom bar to recording controls.
        // The dialog cannot be cancelled, so the user must press the button to go on.
        DialogFactory.createNoticeBuilder(this)
                .setMessage(currRoleInfo)
                .setDescription(getString(R.string.ssound_txt_interactive_current_role_info))
                .setPositiveButton(mCoreHandler.isSecondRole() ? getString(R.string.ssound_txt_interactive_next_role_info) :
                        ViewUtil.getString(R.string.ssound_txt_interactive_start_role_info), (dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.handlePausePlay();
                    // The scroll is skipped when the adapter holds no data, since there is no
                    // first row to reach.
                    if (!mAdapter.isEmptyData()) {
                        scrollTo(0);
                    }
                    if (null != mRvContent) {
                        // The delayed task checks canOptionUI when it runs, because the screen may
                        // no longer accept UI changes 200 ms later.
                        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                            if (!canOptionUI()) {
                                return;
                            }
                            mCoreHandler.startFormalRolePlay();
                            recordBottom();
                        }, 200L);
                    }
                }).setCancelable(false).create().show();
    }


    /**
     * Scrolls smoothly only when the list is idle. A request made while a scroll is already
     * running is dropped, not queued, so the list may end up short of the requested row.
     */
    private void scrollTo(int index) {
        boolean idle = mRvContent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        if (idle) {
            mRvContent.smoothScrollToPosition(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home, back and notification keys are consumed and open the confirm-exit dialog instead
        // of their default handling; every other key goes to the superclass.
        boolean exit = keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_NOTIFICATION;
        if (exit) {
            mBackNotSave.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent obj) {
        super.onEventHandler(obj);
        switch (obj.eventType) {
            // When the app returns to the foreground, any open exit dialog is closed before
            // mCoreHandler decides which page to jump to.
            case EventType.EVENT_MY_ENTER_FRONT:
                dismissBacNotSaveDialog();
                mCoreHandler.jumpNextPagerBySwitchFront();
                break;
            // Both submit-one events simply close this page.
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            // For the next question the auto label is reset first, so isBtnPause returns false
            // from then on. Stack-from-end is turned off so the new list lays out from the top,
            // and only then does mCoreHandler load the next question.
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION:
                autoTvAutoStart();
                if (null != layoutManager) {
                    layoutManager.setStackFromEnd(false);
                }
                mCoreHandler.nextRolePlayQuestion();
                break;
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT:
                // data must be a JSONObject or the cast throws; data2 is turned into a string
                // (null becomes "null") and passed along with it to changeCache.
                JSONObject jsonObject = (JSONObject) obj.data;
                mCoreHandler.changeCache(jsonObject, String.valueOf(obj.data2));
                break;
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_ANSWER_AGAIN:
                // data must be an Integer; a null value throws when it is unboxed to the int that
                // reAgainAnswer takes.
                mCoreHandler.reAgainAnswer((Integer) obj.data);
                break;
            default:
                break;
        }
    }

    private void autoTvAutoStart() {
        mTvAutoPlay.setText(R.string.ssound_txt_interactive_play_auto);
    }

    /**
     * The null check covers events that arrive before getData has built the dialog.
     */
    private void dismissBacNotSaveDialog() {
        if (null != mBackNotSave && mBackNotSave.isShowing()) {
            mBackNotSave.dismiss();
        }
    }

    @Override
    public void showTimer(int baseTimer, int currentTimer) {
        StringBuilder sb = new StringBuilder();
        sb.append("老师要求作答").append(baseTimer).append("遍").append("\n").append("第").append(currentTimer).append("遍作答");
        if (answerCountTimes == null) {
            answerCountTimes = DialogFactory.createFailedDialog(RolePlayActivity.this)
                    .setMessage("提示")
                    .setDescription(sb.toString())
                    .setPositiveButton("知道了", (dialog, which) -> dialog.dismiss())
                    .create();
        }
        if (answerCountTimes.isShowing()) {
            answerCountTimes.dismiss();
        }
        answerCountTimes.setDescription(sb.toString());
        answerCountTimes.show();
    }

    /*播放速率*/
    private void selectSpeendPop(LinearLayout layout) {
        // Reads the stored speed (1.0 when absent) and highlights the matching option with the
        // accent colour and its own background (item1, item2 or item3), greying the other two. A
        // stored value other than 0.7, 1.0 or 1.5 leaves all three options as the layout drew
        // them.
        float playSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        TextView tv_speed07 = inflate.findViewById(R.id.tv_speed07);
        TextView tv_speed10 = inflate.findViewById(R.id.tv_speed10);
        TextView tv_speed15 = inflate.findViewById(R.id.tv_speed15);
        if (playSpeed == 0.7f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (playSpeed == 1.0f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (playSpeed == 1.5f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }
        // A focusable popup with outside touch enabled closes when the user taps outside it, so an
        // option need not be chosen.
        PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow显示的位置
        int[] location = new int[2];
        // The position comes from the passed layout's screen location. The passed layout is also
        // the parent view that showAtLocation takes the window from.
        layout.getLocationOnScreen(location);
        // 显示在按钮上方
        int x = location[0];
        // The popup is placed at fixed pixel offsets from the anchor's top-left corner on screen;
        // an anchor at (500, 1800) puts it at (400, 1440). The offsets do not scale with screen
        // density.
        int y = location[1];
        popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, x - 100, y - 360);
        // Each option updates the three labels, re-highlights itself, stores its speed and closes
        // the popup. The new speed is only written to XSSpUtil here; no call to mCoreHandler is
        // made.
        tv_speed07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("0.7x");
                tv_adspeed1.setText("慢速");
                tv_adspeed2.setText("0.7x");
                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_speed10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("1.0x");
                tv_adspeed1.setText("正常");
                // At 1.0 the third label reads "正常" rather than "1.0x", matching onInitView.
                tv_adspeed2.setText("正常");
                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.0f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_speed15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("1.5x");
                tv_adspeed1.setText("快速");
                tv_adspeed2.setText("1.5x");
                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void showCenterTitle(String title) {
        mSToolBar.setCenterTxt(title);
    }

    @Override
    public void showRolePlayData(List<RolePlayItem> items) {
        // Replaces all rows, then returns the bottom bar to the auto-play layout.
        mAdapter.clear();
        mAdapter.addAll(items);
        normalBottom();
    }

    @Override
    public void showItemPlaying(int index, RolePlayItem item) {
        // Rebinds only this row and scrolls to it if the list is idle; showRefreshItem and
        // showPlayItemComplete do the same.
        performRefreshItem(index);
    }

    @Override
    public boolean isBtnPause() {
        // True only while the auto-play label shows the pause text, which is the label set while
        // auto play is running.
        String autoCurr = "" + mTvAutoPlay.getText();
        return TextUtils.equals(ViewUtil.getString(R.string.ssound_txt_interactive_role_play_pause), autoCurr);
    }

    @Override
    public void showPlayComplete() {
        autoTvAutoStart();
    }

    @Override
    public void showRefreshItem(int index, RolePlayItem item) {
        performRefreshItem(index);
    }

    private void performRefreshItem(int index) {
        // A range of length 1 rebinds just the row at index.
        mAdapter.notifyItemRangeChanged(index, 1);
        scrollTo(index);
    }

    @Override
    public void showPlayItemComplete(int index, RolePlayItem item) {
        performRefreshItem(index);
    }

    @Override
    public void makeItemCanVisible(int index, RolePlayItem rolePlayItem) {
        // If the row is fully visible, it gets a smooth scroll (which only happens when idle);
        // otherwise the list jumps to it at once. For example, with rows 2 to 5 fully visible,
        // index 7 jumps and index 4 scrolls.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();
        int count = mAdapter.getItemCount();
        int childCount = mRvContent.getChildCount();
        boolean visible = index >= first && index <= end;
        if (visible) {
            scrollTo(index);
        } else {
            layoutManager.scrollToPosition(index);
        }
        // The play control stays disabled and greyed out from here until showEvalResultOk enables
        // it again.
        mIvPlayControll.setEnabled(false);
        tvRolePlayControl.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
        mAdapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void setMeItemBackGround(int index) {
        mAdapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showEvalResultError(int index, int code, String msg) {
        // The row holder is null when the row is not laid out, and then only the play control is
        // changed. When it is bound, the record widget, its spacer and the tinted bubble
        // background are shown again so the line can be recorded once more. The play control stays
        // disabled.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            RecyclerView.ViewHolder holder = mRvContent.findViewHolderForAdapterPosition(index);
            if (holder instanceof BaseRecyclerAdapter.RecyclerViewHolder) {
                BaseRecyclerAdapter.RecyclerViewHolder recyclerHolder = (BaseRecyclerAdapter.RecyclerViewHolder) holder;
                RecordProgress3 progress3 = recyclerHolder
                        .getViewById(R.id.id_interactive_role_play_record);
                progress3.showRecord();
                Space space = recyclerHolder.getViewById(R.id.id_interactive_role_play_record_space);
                space.setVisibility(View.VISIBLE);
                progress3.setVisibility(View.VISIBLE);
                handleMeBg(true, recyclerHolder);
            }
            mIvPlayControll.setEnabled(false);
            tvRolePlayControl.setTextColor(ViewUtil.getColor(R.color.ssound_color_999999));
        });
    }

    /**
     * true selects the tinted right-hand bubble and false the plain one; every call in this class
     * passes true.
     */
    private void handleMeBg(boolean right, BaseRecyclerAdapter.RecyclerViewHolder viewHolder) {
        View layout = viewHolder.getViewById(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable;
        if (right) {
            drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_9_msg_right_empty);
            ViewUtil.tintDrawable(drawable, R.color.ssound_color_role_9_bg);
        } else {
            drawable = ViewUtil.getDrawable(R.drawable.ssound_ic_bg_msg_me_empty);
        }
        ViewUtil.setBackgroundCompat(layout, drawable);
    }

    @Override
    public void showEvalResultOk(final int index, RolePlayItem item, JSONObject object) {
        // Runs on the main thread because the callback may arrive from another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The score and the coloured sentence are stored on the item first, so the result
            // stays with the row data even when no holder is on screen.
            int score = HelpUtils.getScore(object);
            String text = ViewUtil.getString(R.string.ssound_txt_interactive_score, score);
            item.score = score;
            Spanned spanned = HelpUtils.getTextWithColorByParagraph(object);
            item.evalSpan = spanned;
            final RecyclerView.ViewHolder holder = mRvContent.findViewHolderForAdapterPosition(index);
            // When the row is bound, the holder is updated directly: the record widget is hidden,
            // the score badge is coloured by score, and the sentence text is replaced by the
            // coloured span unless it is null.
            if (holder instanceof BaseRecyclerAdapter.RecyclerViewHolder) {
                BaseRecyclerAdapter.RecyclerViewHolder recyclerHolder = (BaseRecyclerAdapter.RecyclerViewHolder) holder;
                RecordProgress3 record = recyclerHolder.getViewById(R.id.id_interactive_role_play_record);
                record.showRecord();
                record.setVisibility(View.GONE);
                final TextView textView = recyclerHolder.getViewById(R.id.id_interactive_role_play_record_score);
                textView.setText(text);
                textView.setTextColor(HelpUtils.getScoreColor(score));
                textView.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
                textView.setVisibility(View.VISIBLE);
                final TextView tvDisplay = recyclerHolder.getViewById(R.id.id_interactive_role_play_me_content_tv);
                if (null != spanned) {
                    tvDisplay.setText(spanned);
                }
                handleMeBg(true, recyclerHolder);
            }
            // After the UI update the play control is re-enabled, mCoreHandler moves on to the
            // next role's recording, and any retry dialog is closed.
            mIvPlayControll.setEnabled(true);
            tvRolePlayControl.setTextColor(ViewUtil.getColor(R.color.ssound_colorPrimary));
            mCoreHandler.startNextRoleRecord();
            dimissReEvalDialog();
        });
    }

    private void dimissReEvalDialog() {
        if (null != reEvalDialog && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    @Override
    public void showContinueRoleDialog(String roleInfo) {
        // All rows are rebound before the role dialog opens; the bottom bar goes back to the
        // auto-play layout until the dialog's button switches it to recording.
        mAdapter.notifyDataSetChanged();
        showRoleInfoDialog(roleInfo);
        normalBottom();
    }

    /**
     * normalBottom and recordBottom are exact opposites: one shows the auto-play container and
     * hides the play, label and fast-read controls, and the other does the reverse.
     */
    private void normalBottom() {
        mIvPlayControll.setVisibility(View.GONE);
        tvRolePlayControl.setVisibility(View.GONE);
        llFastRead.setVisibility(View.GONE);
        mViewBottom.setVisibility(View.VISIBLE);
    }

    private void recordBottom() {
        mIvPlayControll.setVisibility(View.VISIBLE);
        tvRolePlayControl.setVisibility(View.VISIBLE);
        llFastRead.setVisibility(View.VISIBLE);
        mViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void showRolePlayProcess(String title, int total, int completeIndex) {
        // completeIndex is zero-based, so total 5 with completeIndex 0 shows step 1 of 5.
        mPbView.updateProgress(total, completeIndex + 1);
        mSToolBar.setCenterTxt(title);
    }

    @Override
    public void showRolePlayPreview(PreviewCacheEntity entity,
                                    ArrayList<? extends Parcelable> list, boolean onlyOne,
                                    String subject, String title, long testId, int id,
                                    int currentPos, boolean lastTest) {
        // 1.当前app 前台 才跳转
        if (!BuildConfigs.getInstance().isFront()) {
            return;
        }
        // The preview entity, or an empty one when null, is handed over through IntentUtils, and
        // jumpToRolePlayPreview receives null as its first argument.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(entity != null ? entity : new PreviewCacheEntity());
        CoreRouter.getInstance().jumpToRolePlayPreview(
                null, list, onlyOne, subject, title, testId, id, currentPos, lastTest);
        // This page closes only when a single item is previewed and currentPos equals id;
        // otherwise it stays beneath the preview.
        if (onlyOne && currentPos == id) {
            finish();
        }
    }

    /**
     * 显示评测失败的数量提示
     * 和提示用户去改善网络的提示.
     */
    @Override
    public void showReEvalNumDialog(int failNum, int totalNum) {
        // The first call builds the dialog and later calls only replace its message and
        // description; it is shown only if not already showing. The message is formatted with
        // failNum and totalNum, for example 2 and 5. On Wi-Fi the hint suggests switching to 4G,
        // otherwise it suggests retrying once 4G improves.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String msg = ViewUtil.getString(R.string.ssound_txt_net_connect_fail, failNum, totalNum);
            String observeNet = ViewUtil.getString(
                    R.string.ssound_txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" :
                            "请在4G改善后重试");
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils
                        .showReEvalDialog(this, wifiState, failNum, totalNum)
                        .setDescription(observeNet)
                        .setMessage(msg)
                        .setPositiveListener((DialogInterface.OnClickListener) null)
                        .setCloseVisible(true)
                        .setCancelable(false)
                        .setPositiveButton(ViewUtil.getString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.setMessage(msg);
                reEvalDialog.setDescription(observeNet);
            }
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });
    }

    /**
     * 评测完毕后显示网络检测提示.
     */
    @Override
    public void reEvalComplete(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The retry dialog is closed before the network-check dialog opens with msg.
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(this, msg);
        });
    }

    @Override
    public String getPageName() {
        // Page name passed to enterPage and leavePage in onResume and onPause.
        return "ssWorkAnswer";
    }

    @Override
    public String getSpmCntB() {
        // Sent with the category map in trackEnterPage.
        return "a1z24vz0.27097906";
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself serves as the UI option object.
        return this;
    }
}
