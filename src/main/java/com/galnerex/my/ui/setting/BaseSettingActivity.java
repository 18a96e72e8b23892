/*
 * Builds the account settings screen. onCreate binds the rows from the layout, setListener wires
 * each row to its screen or action, and initview fills the subtitles and visibility from
 * UserInfoConfigs and BuildConfigs, with subclasses adding their own setup through baseInitView.
 * Picking a photo from the header row returns through onActivityResult to PictureSelectUtils,
 * which hands a bitmap to onPictureSelectedCallback; that shows the local file and uploads it. A
 * student-info update event reruns initview so the rows show the new data. Logging out first asks
 * for confirmation, then sends a clean request carrying the push registration id and calls
 * logoutUser.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.caidou.utils.ActivityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.SafeProgressDialog;
import unnamed.StatusBarHelper;
import unnamed.TrackerFacade;

public abstract class BaseSettingActivity extends BaseActivity implements PictureSelectUtils
    .EpzPictureSelectedCallback {
  /**
   * Assigned in initview, not at construction; the mobile row's click handler reads it to decide
   * which screen to open.
   */
  protected UserInfoConfigs mUserInfoConfigs;

  protected MyInfoItemView mItemHeaderView;
  protected MyInfoItemView mItemAccountView;
  protected MyInfoItemView mItemUsernameView;
  protected MyInfoItemView mItemSchoolView;
  protected MyInfoItemView mItemMobileView;
  protected MyInfoItemView mItemPasswordView;
  protected MyInfoItemView mItemUserKnow;
  protected MyInfoItemView mItemAgreement;
  protected MyInfoItemView mItemPrivacy;
  protected MyInfoItemView mItemAboutView;
  protected RelativeLayout mLogoutLineView;
  private MyInfoItemView mCheckUpdate;
  /**
   * 头像路径
   */
  private String mPhotoUrl;

  protected SafeProgressDialog mProgressDialog;
  private SToolBar mSToolBar;

  /**
   * setContentView must come before the findViewById calls, and every row must be bound before
   * setListener and initview touch it. setListener runs first, so the click handlers exist before
   * initview assigns mUserInfoConfigs.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarHelper.setStatusBar(this);
    setContentView(R.layout.ssound_activity_setting);
    mItemHeaderView = (MyInfoItemView) findViewById(R.id.item_header);
    mItemUsernameView = (MyInfoItemView) findViewById(R.id.item_username);
    mItemSchoolView = (MyInfoItemView) findViewById(R.id.item_school);
    mItemMobileView = (MyInfoItemView) findViewById(R.id.item_mobile);
    mItemAccountView = (MyInfoItemView) findViewById(R.id.item_account);
    mItemPasswordView = (MyInfoItemView) findViewById(R.id.item_password);
    mItemUserKnow = (MyInfoItemView) findViewById(R.id.item_user_need_know);
    mItemAgreement = (MyInfoItemView) findViewById(R.id.item_agreement);
    mItemPrivacy = (MyInfoItemView) findViewById(R.id.item_privacy);
    mItemAboutView = (MyInfoItemView) findViewById(R.id.item_about);
    mLogoutLineView = (RelativeLayout) findViewById(R.id.logoutline);
    mCheckUpdate = (MyInfoItemView) findViewById(R.id.item_check_update);
    mSToolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
    setListener();
    initTitle();
    initview();
    mProgressDialog = new SafeProgressDialog(this);
    mProgressDialog.setMessage("正在加载...");
  }

  private void initTitle() {

  }

  private void setListener() {
    mSToolBar.setLeftClickListener(new SToolBar.OnToolBarClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    // Passes this activity as both host and callback, so the chosen picture comes back through
    // onPictureSelectedCallback.
    mItemHeaderView.setOnClickListener(v -> ViewUtils.selectPhoto(BaseSettingActivity.this, BaseSettingActivity.this, new
        PictureSelectUtils.Options()));
    // The same build flag controls the row's arrow and whether it accepts clicks. When it is
    // enabled, a click opens SettingNameActivity with FromActivity set to SettingActivity.
    mItemUsernameView.setRightImageVisible(BuildConfigs.getInstance().isChangeStudentName());
    mItemUsernameView.setEnabled(BuildConfigs.getInstance().isChangeStudentName());
    mItemUsernameView.setOnClickListener(v -> {
      Bundle bundle = new Bundle();
      bundle.putString("FromActivity", "SettingActivity");
      ActivityUtil.startActivity(BaseSettingActivity.this, SettingNameActivity
          .class, bundle);
    });
    mItemSchoolView.setOnClickListener(v -> {
      // 点击不跳转
    });
    mItemMobileView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no bound mobile number it opens SettingUpdateMobileNextActivity through
        // startActivityWithFinish. With a bound number it opens SettingUpdateMobileActivity.
        if (TextUtils.isEmpty(mUserInfoConfigs.getMobile())) {
          Bundle bundle = new Bundle();
          ActivityUtil.startActivityWithFinish(BaseSettingActivity.this, SettingUpdateMobileNextActivity.class, bundle);
        } else {
          ActivityUtil.startActivity(BaseSettingActivity.this, SettingUpdateMobileActivity.class, null);
        }
      }
    });
    mItemPasswordView.setOnClickListener(v -> {
      ActivityUtil.startActivity(BaseSettingActivity.this, SettingUpdatePassWordActivity.class, null);
    });
    mItemUserKnow.setOnClickListener(v -> CoreRouter.getInstance().myActivityUserNeedKnow());
    mItemAboutView.setOnClickListener(v ->
        ActivityUtil.startActivity(BaseSettingActivity.this, AboutUsActivity.class, null));
    mLogoutLineView.setOnClickListener(v -> showLogoutDialog());
    mItemAgreement.setOnClickListener(v ->
        WebViewActivity.startActivity(this, BuildConfigs.getInstance().getAgreementUrl(), "用户协议"));
    mItemPrivacy.setOnClickListener(v ->
        WebViewActivity.startActivity(this, BuildConfigs.getInstance().getPrivacyUrl(), "隐私协议"));
    mCheckUpdate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The dialog cannot be cancelled and is dismissed only in onCompleted, so it stays up for
        // the whole version check. onNormal adds a toast, and onUpdated does nothing here.
        final LoadingDialog loadingDialog = DialogFactory.createPlainDialog(BaseSettingActivity.this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        UpdateAppManager.instance(BaseSettingActivity.this).checkNewVersion(BaseSettingActivity.this,
            BuildConfigs.getInstance().getAppId(), new UpdateAppManager.UpdateCallBack() {
              @Override
              public void onNormal() {
                ToastUtils.showCenterToast("已是最新版本!");
              }

              @Override
              public void onUpdated() {

              }

              @Override
              public void onCompleted() {
                loadingDialog.dismiss();
              }
            });
      }
    });
  }

  /**
   * Null or empty input comes back unchanged, as does a number of six characters or fewer. Longer
   * numbers have indices 3 to 6 replaced by asterisks: 13812345678 becomes 138****5678, and
   * 1234567 becomes 123****.
   */
  private String convertMobile(String mobile) {
    if (TextUtils.isEmpty(mobile)) {
      return mobile;
    }

    if (mobile.length() > 6) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < mobile.length(); i++) {
        char charAt = mobile.charAt(i);
        if (i >= 3 && i <= 6) {
          sb.append('*');
        } else {
          sb.append(charAt);
        }
      }
      mobile = sb.toString();
    }
    return mobile;
  }

  private void showLogoutDialog() {
    // Only the positive button goes on to logout(). Both buttons dismiss the dialog, and the
    // dialog is cancelable, so a back press also leaves the session unchanged.
    DialogFactory.createFailedDialog(BaseSettingActivity.this)
        .setMessage(R.string.ssound_txt_setting_logout_tips)
        .setPositiveListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            logout();
          }
        })
        .setNegativeListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setCancelable(true)
        .setPositiveText(R.string.ssound_txt_setting_logout_sure)
        .setNegativeText(R.string.ssound_txt_setting_logout_cancel)
        .build()
        .show();
  }

  /**
   * Called from initview after the school row's visibility is set and before the header and update
   * rows are set, so it runs again on every student-info refresh.
   */
  protected abstract void baseInitView();

  /**
   * 初始化view，和数据
   */
  private void initview() {
    // Only Resources.NotFoundException is caught, and it skips the rest of the block. Any other
    // exception leaves initview.
    try {
      mItemMobileView.setVisibility(BuildConfigs.getInstance().isBindtel() ? View.VISIBLE : View.GONE);
      mItemPasswordView.setVisibility(BuildConfigs.getInstance().isUpdpasswd() ? View.VISIBLE : View.GONE);
      mUserInfoConfigs = UserInfoConfigs.getInstance();
      String trueName = mUserInfoConfigs.getTrueName();
      String avatarUrl = mUserInfoConfigs.getAvatar();
      String phoneNUm = mUserInfoConfigs.getMobile();
      String schoolName = mUserInfoConfigs.getSchoolName();
      String userName = mUserInfoConfigs.getUserName();
      if (TextUtils.isEmpty(userName)) {
        mItemAccountView.setSubTitleView("未填");
      } else {
        mItemAccountView.setSubTitleView(userName);
      }
      if (TextUtils.isEmpty(trueName)) {
        mItemUsernameView.setSubTitleView("未填");
      } else {
        mItemUsernameView.setSubTitleView(trueName);
      }
      // A school name of "0" is treated as unfilled, just like an empty one.
      if (TextUtils.isEmpty(schoolName) || schoolName.equals("0")) {
        mItemSchoolView.setSubTitleView("未填");
      } else {
        mItemSchoolView.setSubTitleView(schoolName);
      }
      if (TextUtils.isEmpty(phoneNUm)) {
        mItemMobileView.setSubTitleView("绑定手机");
      } else {
        mItemMobileView.setSubTitleView(convertMobile(phoneNUm));
      }
      // When the app id equals YOUR_APP_ID_1, the mobile row stops taking clicks and the school
      // row is hidden. The hidden school row is then replaced by the later isIsShowSchool check.
      if ("YOUR_APP_ID_1".equals(BuildConfigs.getInstance().getAppId())) {
        mItemMobileView.setClickable(false);
      } else {
        mItemMobileView.setClickable(true);
      }
      mItemSchoolView.setVisibility("YOUR_APP_ID_1".equals(BuildConfigs.getInstance().getAppId()) ? View.GONE :View.VISIBLE);
      mPhotoUrl = avatarUrl;
      updatePhotoView(avatarUrl);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    // This runs after the try block, so the show-school flag alone decides the school row's final
    // visibility.
    mItemSchoolView.setVisibility(BuildConfigs.getInstance().isIsShowSchool() ? View.VISIBLE :
        View.GONE);

    baseInitView();
    mItemHeaderView.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() ?
        View.GONE : View.VISIBLE);
    // The update row is hidden only when the device check and the store package check are both
    // true.
    mCheckUpdate.setVisibility((BuildConfigs.getInstance().isXiaoMiDevice()
        && BuildConfigs.getInstance().packageNameContainXiaoMiStore()) ?
        View.GONE : View.VISIBLE);

    // For app id YOUR_APP_ID_2, four rows are hidden, including two that had been made visible
    // earlier from build flags.
    if (TextUtils.equals("YOUR_APP_ID_2", (BuildConfigs.getInstance().getAppId()))){
      mItemMobileView.setVisibility(View.GONE);
      mItemPasswordView.setVisibility(View.GONE);
      mItemUsernameView.setVisibility(View.GONE);
      mItemHeaderView.setVisibility(View.GONE);
    }
    Log.i("juese","getAppId  " + BuildConfigs.getInstance().getAppId());
    // This runs last, so the header row ends up hidden whatever the earlier checks decided.
    mItemHeaderView.setVisibility(View.GONE);
  }

  /**
   * 更新头像
   *
   * @param photoUrl 头像路径
   */
  private void updatePhotoView(String photoUrl) {
    // The skin-station head drawable is passed with the URL, so loadImage has a default image for
    // the row.
    Drawable defaultImage = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head_small);
    mItemHeaderView.loadImage(photoUrl, defaultImage);
  }

  /**
   * Declares no runtime permissions, no skin view and no state color for this screen.
   */
  @Override
  public String[] getNeedPermissions() {
    return new String[0];
  }

  @Override
  public String getPageName() {
    return "BaseSettingActivity";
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
  public void onEventHandler(EventBusManager.MessageEvent event) {
    super.onEventHandler(event);
    // super handles the event first. Only a student-info update rebuilds the rows, by rerunning
    // initview.
    if (event.eventType == EventType.EVENT_MY_UPDATE_STUDENT_INFO) {
      initview();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 10000, 10001 and 10002 go to PictureSelectUtils. Other codes are handled
    // by super alone.
    switch (requestCode) {
      case 10000:
      case 10001:
      case 10002:
        PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode,
            resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPictureSelectedCallback(Bitmap bitmap, File outFile) {
    // A null bitmap is ignored. Otherwise the header shows the saved avatar file before the upload
    // starts, so it still shows that file if the upload fails.
    if (bitmap != null) {
      mItemHeaderView.getSimpleDraweeView().setImageURI(
          "file://" + CutActivity.getAvatarPath(this) + CutActivity.AVATAR_PATH);
      byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
      uploadImageRequest(bytes);
    }
  }

  /**
   * 请求上传头像
   */
  private void uploadImageRequest(byte[] bytes) {
    DialogUtilsV1.showLoadingDialog(this, "正在上传，请稍后...");
    // If bytes is null the map stays empty and the request is still sent.
    Map<String, RequestBody> params = new TreeMap<>();
    if (bytes != null) {
      // The key adds a filename clause after the field name User[avatar], so a multipart part
      // named with it also carries filename image.png.
      params.put("User[avatar]\"; filename=\"image.png",
          RequestBody.create(MediaType.parse("image/png"), bytes));
    }
    RetrofitRequestManager request = new RetrofitRequestManager(this);
    request.setSourceObservable(RetrofitServiceManager.getInstance().requestUpdatePhoto
        (BuildConfigs.getInstance()
            .getAccessToken(), params));
    request.setObserverCallback(new ObserverCallback<UpdateUserAvatarEntity>() {
      @Override
      public void onSuccess(UpdateUserAvatarEntity mResult) {
        HashMap<String, String> resultParams = new HashMap<>();
        resultParams.put("url", "/user/info/avatar");
        resultParams.put("status", "1000");
        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", resultParams);
        // The server result is a path, so the data host is added before it is shown and
        // broadcast.
        mPhotoUrl = BuildConfigs.getInstance().getDataHost() + mResult.result;
        updatePhotoView(mPhotoUrl);
        DialogUtilsV1.closeLoadingDialog();
        ToastUtils.showShort("修改成功");
        // Subscribers get the same full URL that was just shown in the header.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
            EventType.EVENT_MY_UPDATE_AVATAR_SUCCESS,
            BuildConfigs.getInstance().getDataHost() + mResult.result));
      }

      @Override
      public void onFailure(String code, String message, boolean isNetError) {
        HashMap<String, String> resultParams = new HashMap<>();
        resultParams.put("url", "/user/info/avatar");
        resultParams.put("status", code);
        resultParams.put("msg", message);
        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", resultParams);
        DialogUtilsV1.closeLoadingDialog();
      }
    });
    request.subscribe();
  }

  /**
   * 请求登出
   */
  private void logout () {
    Map<String, String> maps = new HashMap<>();
    // The request sends device_type 0, the push registration id and the current access token.
    maps.put("device_type", "0");
    maps.put("registration_id", JPushInterface.getRegistrationID(this));
    maps.put("access-token", BuildConfigs.getInstance().getAccessToken());
    // The request runs on an io thread and its result is delivered on the main thread, so the UI
    // work in logoutUser happens on the main thread.
    Api.instance().getUserService().clean(maps)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XSObserver<BaseEntity<String>>() {
          @Override
          public void onNext(BaseEntity<String> result) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", "/user/push/clean");
            params.put("status", "1000");
            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
            // Both onNext and onError end in logoutUser, so the local logout happens whether or
            // not the clean request succeeds. The tracker records status 1000 or -1000.
            logoutUser();
          }

          @Override
          public void onError(Throwable e) {
            HashMap<String, String> resultParams = new HashMap<>();
            resultParams.put("url", "/user/push/clean");
            resultParams.put("status", "-1000");
            resultParams.put("msg", e.getMessage());
            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", resultParams);
            logoutUser();
          }
        });
  }
}
