/*
 * Builds the user's profile screen: setupViews binds the rows, then isInitModule either shows a
 * no-network panel or waits for AppConfigHelper to confirm user info exists, and then calls
 * setListener, initview and getUserInfo in that order. Every value shown is read from the shared
 * UserInfoConfigs singleton. Event-bus messages drive later refreshes: a load request fetches user
 * info from the server and writes it back through saveUserInfo, payment success re-applies VIP
 * state, and update events re-run initview. An eye-care overlay from EyeCareUtil is switched by a
 * row toggle, paused in the background and destroyed on detach.
 */
package com.galnerex.my.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.utils.EyeCareUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.FlutterFacade;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackMode;
import unnamed.TrackerFacade;
import unnamed.DensityUtils;

/**
 * Subclasses may override the layout, isInitModule, initItemClassView and setStoolBarListener, but
 * the layout they supply must still contain every id that setupViews looks up.
 */
public class BaseMeFragment extends BaseFragment {
    public static final String TAG = "MyFragment";
    /**
     * Set by the background event and cleared by the next foreground event, so the overlay is
     * restored at most once for each return to the foreground.
     */
    private boolean isBack;
    private static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 1;
    private SimpleDraweeView mPhotoView;
    private ImageView mVipPointView;
    private TextView mStudentNameView;
    private TextView mVipInfo;
    protected AbnormalStateView mAbnormalStateView;
    protected SToolBar mSToolBar;
    private MyInfoItemView mItemVipView;
    protected MyInfoItemView mItemClassView;
    private MyInfoItemView mItemMyOrderView;
    private MyInfoItemView mItemWroonBookView;
    private MyInfoItemView mItemFeedbackView;
    private MyInfoItemView mItemScoreView;
    private MyInfoItemView mItemQuestionView;
    private MyInfoItemView mItemSaveEyes;
    protected RelativeLayout mNoNetworkView;
    private TextView mTextFreshView;
    private MyInfoItemView mItemDebug;
    /**
     * Subclasses set this to ask for the debug row; initview still hides the row when the tracking
     * mode is release.
     */
    protected boolean showDebug = false;
    /**
     * Assigned in setupViews before the first isInitModule call, because the completion callback
     * reads it through initview and getUserInfo.
     */
    private UserInfoConfigs mUserInfoConfigs;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_me;
    }

    @Override
    public void setupViews() {
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mPhotoView = (SimpleDraweeView) findViewById(R.id.student_big_photo);
        mVipPointView = (ImageView) findViewById(R.id.vip_point);
        mStudentNameView = (TextView) findViewById(R.id.student_name);

        mVipInfo = (TextView) findViewById(R.id.vip_info);

        mItemVipView = (MyInfoItemView) findViewById(R.id.item_vip);
        mItemClassView = (MyInfoItemView) findViewById(R.id.item_class);
        mItemMyOrderView = (MyInfoItemView) findViewById(R.id.item_my_order);
        mItemWroonBookView = (MyInfoItemView) findViewById(R.id.item_wrong_book);
        mItemFeedbackView = (MyInfoItemView) findViewById(R.id.item_feedback);
        mItemScoreView = (MyInfoItemView) findViewById(R.id.item_score);
        mItemQuestionView = (MyInfoItemView) findViewById(R.id.item_question);
        mItemSaveEyes = (MyInfoItemView) findViewById(R.id.item_save_eyes);
        mItemDebug = (MyInfoItemView) findViewById(R.id.item_debug);
        mSToolBar = (SToolBar) findViewById(R.id.id_me_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The refresh text on the no-network panel retries the whole network and user-info check.
        mTextFreshView.setOnClickListener(v -> {
            isInitModule();
        });
        // This must be assigned before isInitModule runs, since its completion callback reads the
        // field.
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        isInitModule();
    }
    protected void isInitModule(){
        // Online path: hide the no-network panel, show the state view in state 1 and reveal the
        // toolbar's right side while user info is confirmed.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mAbnormalStateView.setVisibility(View.VISIBLE);
            mSToolBar.setRightVisibility(View.VISIBLE);
            mAbnormalStateView.setState(1);
            // Listeners are attached before the rows are filled. getUserInfo runs last, so its VIP
            // colour and subtitle replace the subtitle that initview has just written. The status
            // argument is not checked, so all three calls run whatever it reports.
            AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                @Override
                public void onComplete(int status) {
                    setListener();
                    initview();
                    getUserInfo();
                }
            });
        } else {
            // Offline path: the state view is made INVISIBLE, so it keeps its space, and the
            // toolbar's right side is removed, leaving only the no-network panel active.
            mNoNetworkView.setVisibility(View.VISIBLE);
            mAbnormalStateView.setVisibility(View.INVISIBLE);
            mSToolBar.setRightVisibility(View.GONE);
        }
    }
    protected void initview() {
        // When there is no host activity reference, no view is touched.
        if (mActivity == null) {
            return;
        }
        setSimpleDraweeView();
        String  photoUrl = mUserInfoConfigs.getAvatar();
        // With no stored avatar, a placeholder is set as the background, but only on API 16 and
        // above, where View.setBackground exists; otherwise the URL is loaded into the drawee.
        if (photoUrl == null || TextUtils.isEmpty(photoUrl)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPhotoView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ssound_ic_skin_station_head));
            }
        } else {
            mPhotoView.setImageURI(Uri.parse(photoUrl));
        }
        mStudentNameView.setText(mUserInfoConfigs.getTrueName());
        // There are three display modes. On these devices the VIP row depends only on isDaYu and
        // the VIP text is left unchanged. Elsewhere, a payable build shows the VIP row with a
        // subtitle and hides the text, and a non-payable build does the reverse.
        if (BuildConfigs.getInstance().isXiaoMiDevice()) {
            if (BuildConfigs.getInstance().isDaYu()) {
                mItemVipView.setVisibility(View.VISIBLE);
            } else {
                mItemVipView.setVisibility(View.GONE);
            }
        } else {
            mVipInfo.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.GONE : View.VISIBLE);
            mItemVipView.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.VISIBLE : View.GONE);
            if (!BuildConfigs.getInstance().isPayAble()) {
                // An empty trial end time falls back to today's date string before it is parsed.
                String tryoutVip = UserInfoConfigs.getInstance().getTryoutVipEndtime();
                String vipEndtime = UserInfoConfigs.getInstance().getVipEndtime();
                if (TextUtils.isEmpty(tryoutVip)) {
                    tryoutVip = TimeUtil.getTodayData();
                }
                long vipEndTime = TimeUtil.getMillis(vipEndtime);
                long tryVipTime = TimeUtil.getMillis(tryoutVip);
                long now = TimeUtil.getNow();
                String vipIsTime = "VIP已过期";
                // The paid end time is checked before the trial end time. For example, if
                // vipEndtime parses to a moment before now and tryoutVip to one after, the text is
                // the prefix plus tryoutVip; if both fall before now, the expired message stays.
                if (vipEndTime >= now) {
                    vipIsTime = String.format("VIP截止日期：%s", vipEndtime);
                } else if (tryVipTime >= now) {
                    vipIsTime = String.format("VIP截止日期：%s", tryoutVip);
                }
                mVipInfo.setText(vipIsTime);
            } else {
                // This makes the same date choice as the branch above, but writes the result into
                // the VIP row's subtitle instead of the separate text view.
                String tryoutVip = UserInfoConfigs.getInstance().getTryoutVipEndtime();
                String vipEndtime = UserInfoConfigs.getInstance().getVipEndtime();
                if (TextUtils.isEmpty(tryoutVip)) {
                    tryoutVip = TimeUtil.getTodayData();
                }
                long vipEndTime = TimeUtil.getMillis(vipEndtime);
                long tryVipTime = TimeUtil.getMillis(tryoutVip);
                long now = TimeUtil.getNow();
                String vipIsTime = "VIP已过期";
                if (vipEndTime >= now) {
                    vipIsTime = String.format("VIP截止日期：%s", vipEndtime);
                } else if (tryVipTime >= now) {
                    vipIsTime = String.format("VIP截止日期：%s", tryoutVip);
                }
                mItemVipView.setSubTitleView(vipIsTime);
            }
        }
        initItemClassView();
        mItemMyOrderView.setVisibility(View.GONE);
        mItemFeedbackView.setVisibility(View.VISIBLE);

        mItemScoreView.setVisibility(View.GONE);

        // The eye-care row is hidden by the same device check that limits the VIP row, but its
        // switch and help icon are still set up.
        mItemSaveEyes.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() ? View.GONE : View.VISIBLE);
        mItemSaveEyes.showSwitch();
        mItemSaveEyes.setTitleIcon(R.drawable.ssound_ic_save_eye_help);

        // The debug row needs both the subclass flag and a non-release tracking mode. Otherwise it
        // is INVISIBLE, keeping its space, and the eye-care row above loses its divider.
        if (showDebug && TrackMode.getMode() != TrackMode.MODE_RELEASE) {
            mItemDebug.setVisibility(View.VISIBLE);
        } else {
            mItemSaveEyes.setIsShowDividerLine(false);
            mItemDebug.setVisibility(View.INVISIBLE);
        }
    }

    protected void initItemClassView() {
        mItemClassView.setVisibility(BuildConfigs.getInstance().isIsShowMyClass() ? View.VISIBLE : View.GONE);
        // The class name is shown when classId is null or is a non-empty value other than "0"; an
        // empty id or "0" shows the add-class prompt instead.
        if (mUserInfoConfigs.getClassId() == null || (!TextUtils.isEmpty(mUserInfoConfigs.getClassId()) && !"0".equals(mUserInfoConfigs.getClassId()))) {
            mItemClassView.setSubTitleView(mUserInfoConfigs.getClassName());
        } else {
            mItemClassView.setSubTitleView("添加班级");
        }
    }

    /**
     * This runs on every successful isInitModule pass, so each retry attaches the listeners again.
     */
    protected void setListener() {
        mAbnormalStateView.setErrorOnClickListener(v -> {
            // An error tap moves the state view to state 2 and then re-runs the full online check.
            mAbnormalStateView.setState(2);
            isInitModule();
        });
        // If the router cannot find the pay screen, onLost falls back to a callback registered in
        // BuildConfigs, or shows a toast when none is set.
        mItemVipView.setOnClickListener(v -> CoreRouter.getInstance().payActivityVipCenter(getActivity(), new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                    BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                } else {
                    ToastUtils.showShort("未添加支付页面");
                }
            }
        }));


        mItemClassView.setOnClickListener(v -> CoreRouter.getInstance().myActivityMyClass());
        mItemFeedbackView.setOnClickListener(v -> CoreRouter.getInstance().myActivityFeedBack());
        mItemMyOrderView.setOnClickListener(v -> {
        });
        mItemWroonBookView.setOnClickListener(v -> CoreRouter.getInstance().mockExamActivityWroogBook(true));
        // Opens the store page for this app's package. If no activity can handle the market URI,
        // the exception is caught and a toast is shown. initview sets this row to GONE.
        mItemScoreView.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse("market://details?id=" + BuildConfigs.getInstance().getApplication().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("手机未装应用市场");
            }
        });
        mItemQuestionView.setOnClickListener(v -> CoreRouter.getInstance().myActivityCommonProblem());
        mItemSaveEyes.setTitleClickListener(v -> XSDialogUtils.showEyeCareDialog(mActivity));
        // Turning the switch on requires overlay permission; without it the switch is forced back
        // off. With permission, "on" builds and shows the overlay and "off" dismisses it.
        mItemSaveEyes.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtils.warn("isChecked: " + b);
                if (!permission()) {
                    mItemSaveEyes.getSwitchView().setChecked(false);
                    return;
                }
                if (b) {
                    EyeCareUtil.getInstance(mActivity).createDialog();
                    EyeCareUtil.getInstance(mActivity).show();
                } else {
                    EyeCareUtil.getInstance(mActivity).dismiss();
                }
            }
        });
        // The toolbar listener goes through an overridable method so a subclass can install its
        // own right-side view.
        setStoolBarListener();
        mItemDebug.setOnClickListener(v -> nav2DebugItem());
    }

    protected void setStoolBarListener(){
        mSToolBar.setRightClickListener(view -> CoreRouter.getInstance().myActivitySetting());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MyFragment","onResume .... ");
    }

    /**
     * Opens a Flutter debug page by passing a custom-scheme URI with the query flutter=1 and
     * animated=0 as the "url" extra.
     */
    private void nav2DebugItem() {
        Uri.Builder builder = Uri.parse("galnerex://debug").buildUpon();
        builder.appendQueryParameter("flutter", "1");
        builder.appendQueryParameter("animated", "0");
        Uri newUri = builder.build();
        Bundle bundle = new Bundle();
        bundle.putString("url", newUri.toString());
        FlutterFacade.openPage(getActivity(), bundle, null);
    }

    private void setSimpleDraweeView() {
        // The circle and border are applied only when the drawee hierarchy already has rounding
        // params; otherwise the photo keeps the shape from its layout.
        RoundingParams roundingParams = mPhotoView.getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            // The border width is 2dp, converted to pixels for the screen density.
            roundingParams.setBorder(ContextCompat.getColor(mActivity, R.color.ssound_colorPrimaryDark), DensityUtils.dip2px(mActivity, 2.0F));
            roundingParams.setRoundAsCircle(true);
            mPhotoView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Below API 23, overlays need no runtime grant, so this returns true. On 23 and above, a
     * missing grant opens the overlay settings screen, shows a toast and returns false at once,
     * without waiting for the user's choice.
     */
    public boolean permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
                ToastUtils.showCenterToast("请先开启权限");
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, VIP state is re-applied and onResume is called
        // directly, because showing a hidden fragment does not fire that lifecycle callback.
        if (!hidden) {
            getUserInfo();
            onResume();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the shared eye-care helper when the fragment leaves its activity.
        EyeCareUtil.getInstance(mActivity).destory();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // On going to the background, the overlay is paused and the flag is set so that the
            // foreground event knows to restore it.
            case EventType.EVENT_MY_ENTER_BACK:
                EyeCareUtil.getInstance(mActivity).pause();
                isBack = true;
                break;
            case EventType.EVENT_MY_ENTER_FRONT:
                // The overlay is shown again only if the switch is still on.
                if (isBack) {
                    if (mItemSaveEyes.getSwitchView().isChecked()) {
                        EyeCareUtil.getInstance(mActivity).show();
                    }
                    isBack = false;
                }
                break;
            case EventType.EVENT_PAY_SUCCESS:
                getUserInfo();
                break;
            case EventType.EVENT_ME_LOAD_USER_INFO:
                loadUserInfo();
                break;
            case EventType.EVENT_H5_UPDATE_MY_FRAGMENT:
            case EventType.EVENT_MY_UPDATE_MY_FRAGMENT:
            case EventType.EVENT_MY_UPDATE_STUDENT_NAME:
                initview();
                break;
            // event.data must be the new avatar URL as a String; any other type fails the cast.
            case EventType.EVENT_MY_UPDATE_AVATAR_SUCCESS:
                String headUrl = (String) event.data;
                Uri photoUrl = Uri.parse(headUrl);
                mPhotoView.setImageURI(photoUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 根据本地用户信息刷新VIP显示
     */
    protected void getUserInfo() {
        // Returns early when the activity is gone or finishing. The dot follows the int flag
        // getIsVip()==1, while the subtitle follows isVip(). Only a VIP gets the new colour and
        // end-date subtitle; otherwise the subtitle written by initview stays.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mVipPointView != null) {
            mVipPointView.setVisibility(mUserInfoConfigs.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        }
        UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
        if (userInfoConfigs.isVip()) {
            mItemVipView.setSubTitleViewColor(mActivity.getResources().getColor(R.color.ssound_time_end));
            mItemVipView.setSubTitleView(mActivity.getString(R.string.ssound_txt_vip_limit, userInfoConfigs.getVipEndtime()));
        }
    }

    public void loadUserInfo() {
        if (getActivity() == null) {
            return;
        }
        // The server is asked only for non-VIP users; for a VIP this method returns without a
        // request.
        if (!UserInfoConfigs.getInstance().isVip()) {
            Map<String, String> query = new HashMap<>();
            query.put("access-token", BuildConfigs.getInstance().getAccessToken());
            // The request runs on the IO scheduler, and its result arrives on the main thread,
            // where saveUserInfo writes to the shared store.
            Api.instance().getUserService().getUserInfo(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                        @Override
                        public void onNext(BaseEntity<UserInfoSettingEntity> userInfo) {
                            // Success is tracked with status 1000 before the null check, so a null
                            // body is still reported as a response.
                            HashMap<String,String> ext = new HashMap<>();
                            ext.put("url","/student/info/getinfo");
                            ext.put("status","1000");
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ext);
                            if (userInfo == null) {
                                return;
                            }
                            saveUserInfo(userInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Failure is tracked with status -1000 and the error message, and the
                            // stored user info is left as it was.
                            HashMap<String,String> ext = new HashMap<>();
                            ext.put("url","/student/info/getinfo");
                            ext.put("status","-1000");
                            ext.put("msg",e.getMessage());
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",ext);
                        }
                    });
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(BaseEntity<UserInfoSettingEntity> userBaseEntity) {
        // Null data leaves the store untouched.
        if (userBaseEntity.data != null) {
            UserInfoSettingEntity userInfo = userBaseEntity.data;
            UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
            // id and studentId are overwritten only when non-empty, while userId and every other
            // field take the server value as is, even when it is empty or null.
            if (!TextUtils.isEmpty(userInfo.id)) {
                userInfoConfigs.setId(userInfo.id);
            }
            userInfoConfigs.setUserId(userInfo.id);
            userInfoConfigs.setMobile(userInfo.mobile);
            userInfoConfigs.setUserName(userInfo.username);
            userInfoConfigs.setTrueName(userInfo.truename);
            userInfoConfigs.setSex(userInfo.sex);
            userInfoConfigs.setAvatar(userInfo.avatar);
            userInfoConfigs.setRole(userInfo.role);
            int vip = userInfo.isVip;
            // A VIP flag of 1 posts the pay-success event, which this fragment handles by calling
            // getUserInfo. The post happens before setIsVip stores the new flag.
            if(vip==1){
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_PAY_SUCCESS));
            }
            userInfoConfigs.setIsVip(vip);
            UploadESLogUtil.uploadForVip("MeFragment_saveUserInfo_data.isVip",userInfo.isVip);
            userInfoConfigs.setVipEndtime(userInfo.vipEndtime);
            userInfoConfigs.setTryoutVipEndtime(userInfo.tryoutVipEndtime);
            userInfoConfigs.setVipDays(userInfo.vipDays);

            if (!TextUtils.isEmpty(userInfo.studentId)) {
                userInfoConfigs.setStudentId(userInfo.studentId);
            }
            userInfoConfigs.setStudentState(userInfo.studentState);
            userInfoConfigs.setSchoolId(userInfo.schoolId);
            userInfoConfigs.setSchoolName(userInfo.schoolName);
            userInfoConfigs.setClassId(userInfo.classId);
            userInfoConfigs.setClassName(userInfo.className);
            userInfoConfigs.setGradeId(userInfo.gradeId);
            userInfoConfigs.setGradeName(userInfo.gradeName);
            userInfoConfigs.setVersionId(userInfo.versionId);
            userInfoConfigs.setPeriod(userInfo.period);
            userInfoConfigs.setPeriodName(userInfo.periodName);
        }
    }
}
