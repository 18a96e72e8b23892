/*
 * Runs a VIP purchase screen with two tabs: buying a monthly package from a list, or opening VIP
 * with a code typed into etCardPwd. onInitView binds the views, fills the user's name, avatar,
 * account and VIP status from the UserInfoConfigs singleton, and sets up a RecyclerView that mixes
 * package and description rows. onInitListener sends clicks and input to mCoreHandler (package
 * selection, code check, order creation). Results come back through the XSVipCenterUIOption
 * callbacks, which refresh the list, toggle buttons, show error tips, show a confirmation dialog
 * or open the pay page. A pay-success event refreshes the VIP text, clears the code and, once the
 * user confirms, reloads the packages.
 */
package com.ixnevel.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSDescDelegate;
import com.ixnevel.pay.delegate.XSPackageDetailDelegate;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.EmptyStateAdapter;
import unnamed.ImageLoader;
import unnamed.ViewUtil;
import unnamed.DialogFactory;

/**
 * Registers the screen with ARouter under RouterUrl.PAY_ACTIVITY_VIP_CENTER, so it can be opened
 * by that path.
 */
@Route(path = RouterUrl.PAY_ACTIVITY_VIP_CENTER)
public class XSVipCenterActivity extends XSBaseActivity<XSVipCenterPresenter> implements XSVipCenterUIOption {
  private static final String TAG = "XSVipCenterActivity";
  private static final int START_CODE = 10000;
  private SToolBar sToolBar;
  private TextView tvName;
  private ImageView ivVipGray;
  private TextView tvVipDesc;
  private SimpleDraweeView sdvPhoto;
  /** ========tab========= */
  private RelativeLayout rlPackage;
  private TextView tvPackage;
  private TextView linePackage;
  private RelativeLayout rlCard;
  private TextView tvCard;
  private TextView lineCard;
  /**
   * ========包月购买区域========= 包月购买
   *
   * <p>package adapter
   */
  private LinearLayout llPackageContainer;

  /**
   * Holds both XSGoodsDetailEntity and XSDescEntity rows in one list; each row is drawn by the
   * delegate registered for its class in onInitView.
   */
  private EmptyStateAdapter mAdapter;
  private RecyclerView rvDesc;
  private TextView tvGoPay;
  /** ========卡密购买========= */
  private LinearLayout llCardContainer;

  private TextView tvAccount;
  private TextView tvCardName;
  private TextView tvErrorTip;
  private EditText etCardPwd;
  private TextView tvOpen;

  /** init */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content view is set, so this and the fullscreen
    // flag come ahead of super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getLayoutID() {
    return R.layout.ssound_activity_xsvip_center;
  }

  @Override
  public XSVipCenterPresenter getPresenter() {
    return new XSVipCenterPresenter();
  }

  @Override
  public void onInitView() {
    sToolBar = (SToolBar) findViewById(R.id.sToolBar);
    tvName = (TextView) findViewById(R.id.tvName);
    ivVipGray = (ImageView) findViewById(R.id.ivVipGray);
    tvVipDesc = (TextView) findViewById(R.id.tvVipDesc);
    sdvPhoto = (SimpleDraweeView) findViewById(R.id.sdvPhoto);
    rlPackage = (RelativeLayout) findViewById(R.id.rlPackage);
    tvPackage = (TextView) findViewById(R.id.tvPackage);
    linePackage = (TextView) findViewById(R.id.linePackage);
    rlCard = (RelativeLayout) findViewById(R.id.rlCard);
    tvCard = (TextView) findViewById(R.id.tvCard);
    lineCard = (TextView) findViewById(R.id.lineCard);
    llPackageContainer = (LinearLayout) findViewById(R.id.llPackageContainer);
    rvDesc = (RecyclerView) findViewById(R.id.rvDesc);
    tvGoPay = (TextView) findViewById(R.id.tvGoPay);
    llCardContainer = (LinearLayout) findViewById(R.id.llCardContainer);
    tvAccount = (TextView) findViewById(R.id.tvAccount);
    tvCardName = (TextView) findViewById(R.id.tvCardName);
    tvErrorTip = (TextView) findViewById(R.id.tvErrorTip);
    etCardPwd = (EditText) findViewById(R.id.etCardPwd);
    tvOpen = (TextView) findViewById(R.id.tvOpen);
    mAdapter = new EmptyStateAdapter();
    // Keys are entity classes, so adding a new row type to the list needs a matching delegate
    // here.
    HashMap<Class, ItemViewDelegate> map = new HashMap<>();
    map.put(XSGoodsDetailEntity.class, new XSPackageDetailDelegate());
    map.put(XSDescEntity.class, new XSDescDelegate(this));
    mAdapter.addItemDelegate(map);
    WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    rvDesc.setLayoutManager(layoutManager);
    rvDesc.setAdapter(mAdapter);
    // Starts on the package tab; switchTab falls back to the card tab when member pay is turned
    // off in BuildConfigs.
    switchTab(true);
    // Hides the error tip before any input; INVISIBLE keeps its space.
    switchErrorTipVisible(false);

    // set data
    UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
    String trueName = userInfoConfigs.getTrueName();
    // TextUtils.isEmpty is also true for null, so a missing name shows as an empty string rather
    // than being passed to setText as null.
    tvName.setText(TextUtils.isEmpty(trueName) ? "" : trueName);
    tvCardName.setText(TextUtils.isEmpty(trueName) ? "" : trueName);

    String avatar = userInfoConfigs.getAvatar();
    // With no avatar URL, the large default head drawable is used as the view background instead
    // of loading an image.
    if (TextUtils.isEmpty(avatar)) {
      sdvPhoto.setBackground(ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

      } else {

      }
    } else {
      // The small default head is the placeholder shown while the remote avatar loads.
      Drawable drawable = ContextCompat.getDrawable(this,R.drawable.ssound_ic_skin_station_head_small);
      ImageLoader.getInstance().loadImageWithPlaceholder(sdvPhoto, avatar,drawable);
    }

    setVipDesc();
    String userName = userInfoConfigs.getUserName();
    tvAccount.setText(userName);
  }

  @Override
  public void onInitListener() {
    sToolBar.setLeftClickListener(v -> finish());
    sToolBar.setRightClickListener(v -> XSOrderListActivity.startActivity(XSVipCenterActivity.this));
    // Only XSGoodsDetailEntity rows react to taps; description rows fall through. The tapped row's
    // adapter position goes to mCoreHandler.setItemPackage.
    mAdapter.setItemClickListener(
        new BaseRecyclerAdapter.ItemClickListener<Object>() {
          @Override
          public void onClick(
              View view,
              BaseRecyclerAdapter.RecyclerViewHolder holder,
              Object entity,
              int position) {
            if (entity instanceof XSGoodsDetailEntity) {
              XSGoodsDetailEntity xsGoodsDetailEntity = (XSGoodsDetailEntity) entity;
              mCoreHandler.setItemPackage(position);
            }
          }

          @Override
          public void onLongClick(
              View view,
              BaseRecyclerAdapter.RecyclerViewHolder holder,
              Object entity,
              int position) {}
        });
    rlPackage.setOnClickListener(v -> switchTab(true));
    rlCard.setOnClickListener(v -> switchTab(false));
    etCardPwd.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            // Any edit hides an earlier error tip. tvOpen is enabled only while the field is
            // non-empty: typing "a" enables it, and deleting back to "" disables it again.
            switchErrorTipVisible(false);
            String cardPwd = s.toString();
            tvOpen.setEnabled(!TextUtils.isEmpty(cardPwd));
          }
        });
    // Sends the raw field text, untrimmed, for checking. The confirmation dialog and cardPay come
    // later through showMakeSureDialog.
    tvOpen.setOnClickListener(v -> mCoreHandler.checkCardInfo(etCardPwd.getText().toString()));
    tvGoPay.setOnClickListener(v->mCoreHandler.makeOrder());
  }

  @Override
  public void getData() {
    mCoreHandler.getPackageData();
  }

  @Override
  public void onEventHandler(EventBusManager.MessageEvent mEvent) {
    super.onEventHandler(mEvent);
    //支付完成之后的，事务
    if(mEvent.eventType == EventType.EVENT_PAY_SUCCESS){
      // Reads the VIP state again, since a successful payment may have changed it in
      // UserInfoConfigs.
      setVipDesc();
      // Setting "" fires the TextWatcher, which hides the error tip and disables tvOpen, so the
      // card tab returns to its starting state.
      clearCardPwd();
      // Not cancelable, so the user can only leave through the positive button, which triggers the
      // reset and reload.
      DialogFactory.createSuccessDialog(this)
          .setCancelable(false)
          .setPositiveText(R.string.ssound_txt_add_to_class_ok)
          .setPositiveListener(
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  // resetData runs before getPackageData, so the reload starts from cleared
                  // presenter state rather than the old selection.
                  mCoreHandler.resetData();
                  mCoreHandler.getPackageData();
                }
              }).setTitle("付款成功！").create().show();
    }
  }

  private void setVipDesc() {
    UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
    // Both branches pass the VIP end time as the format argument; only the string resource
    // differs.
    if (userInfoConfigs.isVip()) {
      tvVipDesc.setText(ViewUtil.getString(R.string.ssound_txt_vip_limit, new Object[]{userInfoConfigs.getVipEndtime()}));
    } else {
      tvVipDesc.setText(ViewUtil.getString(R.string.ssound_txt_no_vip, new Object[]{userInfoConfigs.getVipEndtime()}));
    }
    // The enabled state of ivVipGray mirrors isVip, so a state-based drawable can show VIP and
    // non-VIP looks.
    ivVipGray.setEnabled(userInfoConfigs.isVip());
  }

  private void clearCardPwd() {
    etCardPwd.setText("");
  }

  private void switchTab(boolean isPackage) {
    // Whether each tab exists comes from BuildConfigs on every call. The requested tab is then
    // corrected: with isPackage=true, showPackage=false and showCard=true, isPackage becomes
    // false, the package container hides, and the card container and card tab styling show.
    boolean showPackage = BuildConfigs.getInstance().isHasMemberPay();
    boolean showCard = BuildConfigs.getInstance().isHasCardPay();
    rlPackage.setVisibility(showPackage ? View.VISIBLE : View.GONE);
    rlCard.setVisibility(showCard ? View.VISIBLE : View.GONE);

    if (isPackage) {
      if (!showPackage) {
        isPackage = false;
      }
    } else if (!showCard) {
      isPackage = true;
    }
    llPackageContainer.setVisibility(isPackage ? View.VISIBLE : View.GONE);
    // The card container also requires showCard, so it stays hidden whenever card pay is off, even
    // when the package side is not shown.
    llCardContainer.setVisibility(isPackage || !showCard ? View.GONE : View.VISIBLE);
    // settab
    rlPackage.setBackgroundColor(
        isPackage ? ViewUtil.getColor(R.color.ssound_white) : ViewUtil.getColor(R.color.ssound_color_f9f9f9));
    tvPackage.setTextColor(
        isPackage
            ? ViewUtil.getColor(R.color.ssound_color_333333)
            : ViewUtil.getColor(R.color.ssound_color_666666));
    linePackage.setVisibility(isPackage ? View.VISIBLE : View.GONE);
    rlCard.setBackgroundColor(
        isPackage ? ViewUtil.getColor(R.color.ssound_color_f9f9f9) : ViewUtil.getColor(R.color.ssound_white));
    tvCard.setTextColor(
        isPackage
            ? ViewUtil.getColor(R.color.ssound_color_666666)
            : ViewUtil.getColor(R.color.ssound_color_333333));
    lineCard.setVisibility(isPackage ? View.GONE : View.VISIBLE);
  }
  /** tip */
  private void switchErrorTipVisible(boolean isShow) {
    // INVISIBLE rather than GONE keeps the tip's height, so showing or hiding it does not shift
    // the layout below.
    tvErrorTip.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void showDialog(String message) {
    DialogUtilsV1.showLoadingDialog(this, message);
  }

  @Override
  public void dismissDialog() {
    DialogUtilsV1.closeLoadingDialog();
  }

  @Override
  public void showPackageDetail(List dataList) {
    // Replaces the whole list; calling clear first prevents duplicates when packages reload after
    // a payment.
    mAdapter.clear();
    mAdapter.addAll(dataList);
  }

  @Override
  public void notifyItem(int position) {
    // Refreshes just the one row at position, for example after a selection change.
    mAdapter.notifyItemRangeChanged(position, 1);
  }

  /** 付款 */
  @Override
  public void changeGoPayStatus(boolean isSelect) {
    tvGoPay.setEnabled(isSelect);
  }

  @Override
  public void toastInfo(String message) {
    ToastUtils.showCenterToast(message);
  }

  @Override
  public void showErrorTip(String message) {
    // The message is set before the tip is made visible, so old text never flashes.
    tvErrorTip.setText(message);
    switchErrorTipVisible(true);
  }

  @Override
  public void showMakeSureDialog(String cardPwd, String length) {
    String userName = UserInfoConfigs.getInstance().getUserName();
    String trueName = UserInfoConfigs.getInstance().getTrueName();
    // Shows the account, the real name and the length text passed by the caller. The positive
    // button sends the same cardPwd captured here to cardPay, and the negative button only closes
    // the dialog.
    DialogFactory.createFailedDialog(this)
        .setTitle("开通信息确认")
        .setMessage(
            "当前开通账号："
                + userName
                + "\n\n开通账号姓名："
                + trueName
                + "\n\n开通卡密类型："
                + length)
        .setMessageGravity(Gravity.LEFT)
        .setPositiveListener(
            (dialog, which) -> {
              dialog.dismiss();
              mCoreHandler.cardPay(cardPwd);
            })
        .setPositiveText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_ok)
        .setNegativeListener(
            (dialog1, which) -> {
              dialog1.dismiss();
            })
        .setNegativeText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_cancel)
        .create()
        .show();
  }

  @Override
  public void jumpPayPager(String orderNo, String defaultPay, String title) {
    // XSPayActivity.startActivity takes title before defaultPay, the reverse of this method's
    // parameter order.
    XSPayActivity.startActivity(this, orderNo, title, defaultPay);
  }

  @Override
  public void paySuccess() {
    PayHelper.paySuccess();
  }

  @Override
  public void startXiaoMiActivity(String orderNo, String userId, String cposId) {
    // Hands the order and ids to PayHelper, which starts the external pay screen from this
    // activity so the result returns to onActivityResult.
    PayHelper.startXiaoMiActivity(this, orderNo, userId, cposId);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded, whatever its requestCode, so PayHelper receives the result of the
    // pay screen it started.
    PayHelper.onXiaoMiActivityForResult(requestCode, resultCode, data);
  }

  @Override
  public XSVipCenterUIOption getUIOperational() {
    // The activity itself is the UI callback target for the presenter side.
    return this;
  }
}
