/*
 * Hosts the main tabbed home screen. onCreate inflates a layout holding a TabView, builds tab
 * fragments from BuildConfigs feature flags and wires a tab listener. It then runs startup chores:
 * the update check, the VIP dialog, the push registration upload and a weekly log cleanup.
 * mVisiablePosition holds the selected tab; it is saved in onSaveInstanceState and read back in
 * onRestoreInstanceState, which rebuilds the tabs itself because onCreate builds them only on a
 * fresh start. flagInPause, toggled by onResume and onPause, gates the token timeout dialog, while
 * event bus messages drive user info refresh, browser and VIP navigation, and jumps back to the
 * first tab.
 */
package com.galnerex.caidou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.CdUploadLogUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.caidou.network.RetrofitServiceManager;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.caidou.utils.RedDotHelper;
import com.galnerex.composition.XSCompositionCorrectFragment;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.StatusBarHelper;
import unnamed.StatusBarUtils;
import unnamed.TLogHelper;
import unnamed.TabEntry;
import unnamed.TrackerFacade;

/**
 * description: 主页面activity
 */

public abstract class BaseAppHomeActivity extends BaseActivity implements EventBusManager.SubscriberListener {

    /**
     * Index of the selected tab; reset to 0 by data-carrying intents and by home events, and
     * persisted under the key "position" across recreation.
     */
    protected int mVisiablePosition = 0;
    protected TabView mTabView;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always shows the toast, since the difference is far above 2000.
     */
    protected long mClickTime = 0;
    /**
     * True until onResume and again after onPause, so the token timeout callback only shows its
     * dialog while this screen is between onResume and onPause.
     */
    private boolean flagInPause = true;
    private final static String TAG = "AppHomeActivity";
    //是否在学习主页面兑换了邀请码
    public static boolean setRedeemCodeSuccessInStudentHomeActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView (BaseActivity) registers this screen on the event bus, once.
        setContentView(getContentView());
        // getContentView() must return a layout with R.id.tabView of type TabView, or this cast
        // fails; a subclass overriding the layout has to keep that view.
        mTabView = (TabView) findViewById(R.id.tabView);
        Log.d("juese", " oncreate ........");

        // Tabs are built here only on a fresh start; after recreation onRestoreInstanceState calls
        // initUIDefault with the saved bundle instead, so the tabs are set up once per creation.
        if (savedInstanceState == null) {
            initUIDefault(savedInstanceState);

            // With no real name stored, the name-setting screen opens and onCreate returns early,
            // skipping the update check, VIP dialog, device upload, log cleanup and URI handling
            // for this launch; the check only runs when savedInstanceState is null.
            if (TextUtils.isEmpty(UserInfoConfigs.getInstance().getTrueName())){
                //未设置名字跳转到设置名字界面
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity",TAG);
                ActivityUtil.startActivity(this, SettingNameActivity.class, bundle);
                return;
            }
        }


        // The update check is made from the callback handed to the storage permission request, not
        // directly.
        PermissionHelp.with(this).permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).request(()->{
            UpdateAppManager.instance(this).checkNewVersion(this, BuildConfigs.getInstance().getAppId());
        },false);

        UploadESLogUtil.uploadForVip(TAG + "_user.vip", UserInfoConfigs.getInstance().getIsVip());

        // isShowVipDialog records today for the current user as a side effect, so it is true at
        // most once per user per day.
        XSDialogUtils.showVipDialog(this, isShowVipDialog(),true);

        // Set on every creation path, including restoration where initUIDefault has not run yet;
        // the lambda reads flagInPause when the timeout fires, not when it is registered.
        BuildConfigs.getInstance().setTimeOutCallBack(() -> {
            if (!flagInPause)
                ActivityUtil.showTokenOutDialog(this);
        });

        uploadDeviceId();

        JPushInterface.setChannel(getApplicationContext(), BuildConfigs.getInstance().getAppName());

        //每隔一段时间清理文件
        long time = SPUtils.getInstance(getApplication()).getLong("time_k12log_upload");
        Date date = new Date();
        long lastTime = date.getTime();
        // Example: a stored time 8 days ago gives diffDay 8, which is at least 7, so the log is
        // cleared; the stored time is only updated when the file exists, so without the file the
        // check repeats on each creation.
        int diffDay = TimeUtil.differentDaysByMillisecond(time, lastTime);
        if (diffDay >= 7) {//7天删除一次log
            File file = new File(getApplication().getExternalFilesDir(null) + "/android_k12_log.txt");
            if (file.exists()) {
                CdUploadLogUtil.getInstance().clearTxt(file);
                SPUtils.getInstance(getApplication()).putLong("time_k12log_upload", new Date().getTime());
            }
        }

        // Runs last so a data URI on the launching intent can move the selection back to tab 0.
        initUriData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initUriData reads getIntent(); without it the original
        // launch intent would be checked again.
        setIntent(intent);
        initUriData();
    }

    private void initUriData() {
        // Only an intent carrying data while another tab is selected triggers the switch; at
        // position 0 nothing changes.
        if (getIntent().getData() != null && mVisiablePosition != 0) {
            mVisiablePosition = 0;
            if (mTabView != null)
                mTabView.selectTab(0);
        }
    }

    /**
     * 初始化底部按钮
     */
    protected List<TabEntry> initTableViewList(Bundle savedInstanceState) {
        // Tab order is homework, practice, mock exam, composition, each present only when its
        // BuildConfigs flag is on, then the Me tab, which is always added and always last. The
        // composition tab is gated by isShowDubbing and labelled with getDubbingText.
        List<TabEntry> tabEntries = new ArrayList<>();
        XSTaskFragment taskFragment;
        if (BuildConfigs.getInstance().isShowHomeWork()) {
            // On restoration the fragment manager may already hold an instance tagged with the
            // simple class name; reusing it keeps a second copy of the same tab fragment from
            // being created. Each tab below follows the same pattern.
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName()) != null) {
                taskFragment = (XSTaskFragment) getSupportFragmentManager().findFragmentByTag(XSTaskFragment.class.getSimpleName());
            } else {
                taskFragment = XSTaskFragment.getInstance();
            }
            TabEntry commentEntry = new TabEntry(R.drawable.ssound_ic_skin_tab_homework, R.color.ssound_colorPrimary, R.color.ssound_color_c1c1c1, BuildConfigs.getInstance().getHomeWorkText(), taskFragment);
            tabEntries.add(commentEntry);
        }
        XSNPracticeFragment practiceFragment;
        if (BuildConfigs.getInstance().isShowPractice()) {
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName()) != null) {
                practiceFragment = (XSNPracticeFragment) getSupportFragmentManager().findFragmentByTag(XSNPracticeFragment.class.getSimpleName());
            } else {
                practiceFragment = XSNPracticeFragment.getInstance();
            }

            TabEntry commentEntry = new TabEntry(R.drawable.ssound_ic_skin_tab_exercise, R.color.ssound_colorPrimary, R.color.ssound_color_c1c1c1, BuildConfigs.getInstance().getPracticeText(), practiceFragment);
            tabEntries.add(commentEntry);
        }

        MockExamFragment mockExamFragment;
        if (BuildConfigs.getInstance().isShowMockExam()) {
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName()) != null) {
                mockExamFragment = (MockExamFragment) getSupportFragmentManager().findFragmentByTag(MockExamFragment.class.getSimpleName());
            } else {
                mockExamFragment = MockExamFragment.newInstance();
            }

            TabEntry commentEntry = new TabEntry(R.drawable.ssound_ic_tab_exam, R.color.ssound_colorPrimary, R.color.ssound_color_c1c1c1, BuildConfigs.getInstance().getMockExamText(), mockExamFragment);
            tabEntries.add(commentEntry);
        }

        XSCompositionCorrectFragment compositionFragment;
        if (BuildConfigs.getInstance().isShowDubbing()) {
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(XSCompositionCorrectFragment.class.getSimpleName()) != null) {
                compositionFragment = (XSCompositionCorrectFragment) getSupportFragmentManager().findFragmentByTag(XSCompositionCorrectFragment.class.getSimpleName());
            } else {
                compositionFragment = XSCompositionCorrectFragment.newInstance();
            }

            TabEntry commentEntry = new TabEntry(R.drawable.ssound_ic_skin_tab_composition, R.color.ssound_colorPrimary, R.color.ssound_color_c1c1c1, BuildConfigs.getInstance().getDubbingText(), compositionFragment);
            tabEntries.add(commentEntry);
        }

        MeFragment mineFragment;
        // The Me tab has no flag check, so the returned list is never empty and its last entry is
        // always this tab.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName()) != null) {
            mineFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName());
        } else {
            mineFragment = MeFragment.newInstance();
        }
        TabEntry mineEntry = new TabEntry(R.drawable.ssound_ic_skin_tab_me, R.color.ssound_colorPrimary, R.color.ssound_color_c1c1c1, "我的", mineFragment);

        tabEntries.add(mineEntry);

        return tabEntries;
    }

    public void initUIDefault(Bundle savedInstanceState) {

        // If the ROM check returns false, the static StatusBarHelper.enabled flag is cleared for
        // every later use, not just this screen.
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        if (!StatusBarHelper.isMiuiOrFlyme(this, true)) {
            StatusBarHelper.enabled = false;
        }

        BuildConfigs.getInstance().setAppInfoUrl(AppConfigure.APP_INFO_URL);
        BuildConfigs.getInstance().setEnv(AppConfigure.ENV);
        BuildConfigs.getInstance().setTimeOutCallBack(() -> {
            if (!flagInPause)
                ActivityUtil.showTokenOutDialog(this);
        });

//        初始化底部按钮
        List<TabEntry> tabEntries = initTableViewList(savedInstanceState);

        // After restoration this is the saved index; on a fresh start it is 0.
        mTabView.setTabViewDefaultPosition(mVisiablePosition);
        mTabView.setupTabs(tabEntries, getSupportFragmentManager());

        // 红点
        boolean bFirst = XSSpUtil.getSingleInstance().getBoolean("red_dot");
        mTabView.setRedDot(bFirst);
        // size() - 1 is the Me tab's index because initTableViewList always appends it last; e.g.
        // with all four flags on it is 4, with none it is 0.
        setTabViewListener(tabEntries.size() - 1, new RedDotHelper(mTabView));
    }

    /**
     * 设置TableView 监听
     *
     * @param lastPosition 最后一个Table 的Position位置
     * @param redDotHelper 红点帮助类
     */
    protected void setTabViewListener(final int lastPosition, final RedDotHelper redDotHelper) {
        // Each click stores the position both in mVisiablePosition, so it survives recreation, and
        // as the TabView default.
        mTabView.setOnTabChildClickListener((position, oldTabEntry, nowTabEntry) -> {
            mVisiablePosition = position;
            mTabView.setTabViewDefaultPosition(position);
            Log.e("TAG", "initUI: " + DubbingFragment.start);

            // The helper gets false only for the last (Me) tab and true for every other tab.
            StatusBarHelper.isMiuiOrFlyme(this, position != lastPosition);

            // Selecting the Me tab asks subscribers to reload user info through the event bus.
            if (position == lastPosition) {
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_ME_LOAD_USER_INFO));
            }

            // 运营版本下处理第三个标签的红点
            if (position == 2 && BuildConfigs.SWITCH_OPERATION) {
                // Index 2 is the third tab of the built list, whichever feature that is under the
                // current flags; the helper is only called when SWITCH_OPERATION is on.
                redDotHelper.autoDot(position, false);
            }
        });
    }


    /**
     * Returns true the first time per user per day: the stored JSON maps user id to the last day
     * the dialog was allowed. Example: stored {"42": yesterday's string} with user 42 today finds
     * no match, so sign stays true and the entry is overwritten with today's string and written
     * back; a second call today matches and returns false. An empty stored string starts a new
     * object; a parse error leaves sign true without saving.
     */
    private boolean isShowVipDialog() {
        String userId = UserInfoConfigs.getInstance().getId();
        String data = TimeUtil.getTodayData();
        boolean sign = true;
        try {
            String jsonStr = PreferencesManager.getInstance(this).readCurrentTimeForVIP();
            JSONObject jsonObject;
            if (TextUtils.isEmpty(jsonStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(jsonStr);
            }
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                String value = jsonObject.getString(key);
                if (TextUtils.equals(userId, key) && TextUtils.equals(data, value)) {
                    sign = false;
                }
                LogUtils.warn("userId: " + key + ", data: " + value);
            }
            if (sign){
                jsonObject.put(userId, data);
                PreferencesManager.getInstance(this).writeCurrentTimeForVIP(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 上报deviceId，成功后保存
     */
    private void uploadDeviceId() {
        // Uploads only while no registration id is saved; the id is saved only when the server
        // answers data true, so an error or a false answer means another upload on the next
        // creation.
        PreferencesManager preferencesManager = PreferencesManager.getInstance(this);
        String register_id = preferencesManager.readRegistrationId();
        if (TextUtils.isEmpty(register_id)) {
            String registrationID = JPushInterface.getRegistrationID(this);
            Map<String, String> map = new HashMap<>();
            map.put("device_type", "0");
            map.put("registration_id", registrationID);
            map.put("access-token", BuildConfigs.getInstance().getAccessToken());
            Api.instance().getUserService().report(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                        @Override
                        public void onNext(BaseEntity<Boolean> baseEntity) {
                            // Both outcomes are tracked under the same event name, with status
                            // 1000 for a response and -1000 plus the error message for a failure.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", "/user/push/report");
                            map.put("status", "1000");
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                            if (baseEntity.data) {
                                //成功
                                preferencesManager.writeRegistrationId(registrationID);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", "/user/push/report");
                            map.put("status", "-1000");
                            map.put("msg", e.getMessage());
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                        }
                    });
        }

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        switch (message.eventType) {
            case EventType.EVENT_REFRESH_USER_INFO:
                getUserInfo();
                break;
            case EventType.EVENT_OPEN_TP_INFO:
                //考试页跳转请求接口
                String url = (String) message.data;
                // message.data is cast to String without a check and turned into the exam details
                // page URL.
                Bundle examBundle = new Bundle();
                examBundle.putString("URL", H5PathUtils.h5ExamDetails(url));
                ActivityUtil.startActivity(this, BrowserActivity.class, examBundle);
                break;

            case EventType.EVENT_OPEN_VIP_ACTIVITY:
                String nextUrl = (String) message.data;
                // An empty or null URL routes to the VIP center; otherwise the URL is passed
                // through h5NextUrl and opened in BrowserActivity.
                if (TextUtils.isEmpty(nextUrl)) {
                    CoreRouter.getInstance().payActivityVipCenter(this,new RouterNavCallback(){
                        @Override
                        public void onLost(Postcard postcard) {
                            // When the router reports the route lost, the pay callback from
                            // BuildConfigs runs instead, if one is set.
                            super.onLost(postcard);
                            if (BuildConfigs.getInstance().getPayActivityCallback() != null)
                            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                        }
                    });
                } else {
                    Bundle bundle= new Bundle();
                    bundle.putString("URL", H5PathUtils.h5NextUrl(nextUrl));
                    ActivityUtil.startActivity(this, BrowserActivity.class, bundle);
                }
                break;
            // Both events share this branch and select the first tab.
            case EventType.MOCK_BACK_TO_HOME_AND_REFRESH_DATA:
            case EventType.EVENT_START_MAIN:
                Log.e(TAG, "跳转到作业fragment");
                mVisiablePosition = 0;
                mTabView.selectTab(mVisiablePosition);
                break;
            case EventType.MOCK_SHOW_WORK_DELETE_DIALOG:
                // The dialog is skipped while either named screen is on top, matched as a
                // substring of the local class name, or when data is not a String;
                // ensureRunOnMainThread makes sure it is shown on the main thread whatever thread
                // delivered the event.
                String topActivity = ActivityManager.getInstance().getTopActivity().getLocalClassName();
                if (!topActivity.contains("PendingeUploadActivity") && !topActivity.contains("TestPaperV1Activity")) {
                    if (message.data != null && message.data instanceof String) {
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            XSDialogUtils.showWorkDeleteDialogForMock(this, (String) message.data);
                        });

                    }
                }
                break;

            default:

                break;
        }
    }

    public void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(map));
        // Both callbacks only send tracking events; on failure the server's code is passed through
        // as the status along with its message.
        retrofitRequestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/student/info/getinfo");
                map.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetFailure) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/student/info/getinfo");
                map.put("status", code);
                map.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here and set again in onPause, bracketing the window in which the token timeout
        // dialog may appear.
        flagInPause = false;
        // The static flag is reset before the dialog is shown, so one successful redemption shows
        // the dialog only once.
        if (setRedeemCodeSuccessInStudentHomeActivity){
            setRedeemCodeSuccessInStudentHomeActivity = false;
            ActivityUtil.showVIPInfoDialog(this,"恭喜您兑换成功","您已拥有"+ AppConfigure.sAppName +"30天VIP会员权限","VIP会员截止日期: "+UserInfoConfigs.getInstance().getVipEndtime());
        }
    }

    @Override
    public String[] getNeedPermissions() {
        TLogHelper.info("juese", " getneedPermisssion ....... ");
        // Only Wi-Fi and network state are listed; storage is requested separately in onCreate
        // before the update check.
        return new String[]{
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE"
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onRestoreInstanceState.
        outState.putInt("position", mVisiablePosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    //这个里面的bundle肯定是有的
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, which skipped initUIDefault for a non-null bundle, so the tabs
        // are built here with the saved index and the bundle for fragment reuse, before super
        // restores view state.
        mVisiablePosition = savedInstanceState.getInt("position");
        Log.d("juese", "mVisiablePosition   =   " + mVisiablePosition);
        initUIDefault(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; exit() decides between the toast and finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void exit() {
        // Example: a press at 10000 ms shows the toast and stores 10000; another at 11500 gives
        // 1500, not above 2000, so the activity finishes, while one at 12500 gives 2500 and shows
        // the toast again.
        if ((System.currentTimeMillis() - mClickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
        flagInPause = true;
    }

    protected int getContentView() {
        return R.layout.ssound_activity_student_home;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setContentView, which runs before the early return.
        EventBusManager.getInstance().unRegister(this);
    }
}
