package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

import unnamed.ImageLoader;

/**
 * 关于我们
 */
@Route(path = RouterUrl.MY_ACTIVITY_ABOUT_US)
public class AboutUsActivity extends BaseActivity {
    private SToolBar mSToolBar;
    private TextView mVersionView;
    private SimpleDraweeView mAppIconView;
    private TextView mGuestInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_about_us);
        mSToolBar = fIb(R.id.id_about_tool_bar);
        // The toolbar's left button goes through onBackPressed, the same path as the system back
        // key.
        mSToolBar.setLeftClickListener(new SToolBar.b() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mVersionView = findViewById(R.id.tv_version);
        mAppIconView = findViewById(R.id.app_icon);
        mGuestInfoView = findViewById(R.id.guest_info);

        Drawable placeholderDrawable = ContextCompat.getDrawable(this,
                R.drawable.ssound_ic_skin_logo_about);
        // The icon view gets the skin logo drawable as its placeholder.
        ImageLoader.getInstance().loadImageWithPlaceholder(mAppIconView, "", placeholderDrawable);
        mGuestInfoView.setText("©" + BuildConfigs.getInstance().getCompanyInfo());

        String versionName = getAppVersionName(this);
        String appName = getResources().getString(R.string.app_name);
        // With app name X and version 2.3.1 the text is X学生端v2.3.1; an empty version drops the v
        // part and gives X学生端.
        if (versionName == null || TextUtils.isEmpty(versionName)) {
            mVersionView.setText(appName + "学生端");
        } else {
            mVersionView.setText(appName + "学生端v" + versionName);
        }
    }

    /**
     * Reads this package's versionName and returns an empty string, never null, when the name is
     * null or empty or when the lookup throws, such as NameNotFoundException.
     */
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        // The page name is the fixed class name, not derived from getClass, so renaming the class
        // leaves it unchanged.
        return "AboutUsActivity";
    }
}
