/*
 * Shows a VIP benefits screen that can be opened by its router path or by the startActivity
 * helpers. The banner and four item images are sized from the screen width. The pay button
 * branches on the optional URL extra. With no URL it routes to the VIP centre. With a URL it
 * routes to the H5 browser at the address derived by H5PathUtils.h5NextUrl. If the router reports
 * the target as lost, either branch falls back to the configured pay-activity callback when one is
 * set.
 */
package com.ixnevel.pay.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.pay.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.StatusBarHelper;

/**
 * Registers this activity under the router path so CoreRouter can open it by that path.
 */
@Route(path = RouterUrl.PAY_ACTIVITY_VIP_INFO)
public class VipInfoActivity extends BaseActivity {
    /**
     * Intent key for the optional H5 URL. When it is absent, urlH5 is null and the pay button
     * takes the VIP-centre branch.
     */
    public static final String EXTRA_URL = "vipinfoactivity.url";
    private SToolBar mSToolBar;
    private ImageView mVipBannerView;
    private ImageView mVipItem1View;
    private ImageView mVipItem2View;
    private ImageView mVipItem3View;
    private ImageView mVipItem4View;
    private Button mEnterVipPayView;
    private String urlH5;

    /**
     * Starts the screen without a URL, which leads to the VIP-centre branch.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VipInfoActivity.class));
    }
    public static void startActivity(Activity activity,String url) {
        Intent intent = new Intent(activity, VipInfoActivity.class);
        intent.putExtra(EXTRA_URL,url);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. The value is null whenever the launching intent carries
        // no EXTRA_URL.
        urlH5 = this.getIntent().getStringExtra(EXTRA_URL);
        setContentView(R.layout.ssound_activity_new_vip2_info);
        StatusBarHelper.setDarkStatusBar(this);
        mSToolBar = (SToolBar) fIb(R.id.id_vip_tool_bar);
        mVipBannerView = (ImageView) findViewById(R.id.vip_banner);
        mVipItem1View = (ImageView) findViewById(R.id.vip_item_1);
        mVipItem2View = (ImageView) findViewById(R.id.vip_item_2);
        mVipItem3View = (ImageView) findViewById(R.id.vip_item_3);
        mVipItem4View = (ImageView) findViewById(R.id.vip_item_4);
        mEnterVipPayView = (Button) findViewById(R.id.enter_vip_pay);
        mEnterVipPayView.setOnClickListener((view) -> {
            // isEmpty treats both null and "" as no URL.
            if (TextUtils.isEmpty(urlH5)) {
                // onLost is the router's signal that the destination could not be reached. It then
                // runs the pay-activity callback if one is configured; otherwise the tap has no
                // further effect.
                CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                        }
                    }
                });
            } else {
                // Opens the generic H5 browser at the address h5NextUrl derives from urlH5, with
                // the same lost-route fallback as the other branch.
                CoreRouter.getInstance().h5ActivityBrowser(this, H5PathUtils.h5NextUrl(urlH5), new RouterNavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                        }
                    }
                });
            }
        });
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left button behaves like the system back key.
                onBackPressed();
            }
        });
        // Runs after every image view is bound, because measureView rewrites their layout params.
        measureView();
    }

    // 图片高度按屏幕宽度等比缩放
    private void measureView() {
        // gap is the 16dp side margin, and gap2 is the 10dp spacing above each item image.
        int gap = DensityUtils.dpToPx(this, 16.0F);
        int gap2 = DensityUtils.dpToPx(this, 10.0F);

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mVipBannerView.getLayoutParams();
        double realWidth = DeviceUtil.getDisplayWidthPixels(this);
        // The banner spans the full width, with height at 0.626 of it. For example, a 1080px-wide
        // screen gives 676.08, truncated to 676px.
        double realHeight = realWidth * 0.626;
        layoutParams1.height = (int) realHeight;
        mVipBannerView.setLayoutParams(layoutParams1);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mVipItem1View.getLayoutParams();
        // Items are inset by gap on both sides. Where 16dp is 48px, a 1080px screen gives 984px,
        // so the first item is 984 × 0.425 = 418.2, truncated to 418px.
        realWidth = DeviceUtil.getDisplayWidthPixels(this) - gap - gap;
        realHeight = realWidth * 0.425;
        layoutParams2.height = (int) realHeight;
        layoutParams2.setMargins(gap, gap2, gap, 0);
        mVipItem1View.setLayoutParams(layoutParams2);
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) mVipItem2View.getLayoutParams();
        realWidth = DeviceUtil.getDisplayWidthPixels(this) - gap - gap;
        // The remaining three items use 0.366 of the inset width; with 984px that is 360.144,
        // truncated to 360px.
        realHeight = realWidth * 0.366;
        layoutParams3.height = (int) realHeight;
        layoutParams3.setMargins(gap, gap2, gap, 0);
        mVipItem2View.setLayoutParams(layoutParams3);
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) mVipItem3View.getLayoutParams();
        realWidth = DeviceUtil.getDisplayWidthPixels(this) - gap - gap;
        realHeight = realWidth * 0.366;
        layoutParams4.height = (int) realHeight;
        layoutParams4.setMargins(gap, gap2, gap, 0);
        mVipItem3View.setLayoutParams(layoutParams4);
        ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams) mVipItem4View.getLayoutParams();
        realWidth = DeviceUtil.getDisplayWidthPixels(this) - gap - gap;
        realHeight = realWidth * 0.366;
        layoutParams5.height = (int) realHeight;
        // Only the last item also gets a bottom margin of gap, which leaves space below the list.
        layoutParams5.setMargins(gap, gap2, gap, gap);
        mVipItem4View.setLayoutParams(layoutParams5);
    }

    @Override
    public boolean isStateColor() {
        // Returns false for the base class's status-colour hook.
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "VipInfoActivity";
    }
}
