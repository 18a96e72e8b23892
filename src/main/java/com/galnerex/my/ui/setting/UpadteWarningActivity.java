/*
 * Routed screen titled "更新版本" whose only action is a button that asks UpdateAppManager to check
 * for a newer version of this app. The button is also returned from initSkinView.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

import unnamed.TitleBarUtils;

@Route(path = RouterUrl.MY_ACTIVITY_UPDATE_WARNING)
public class UpadteWarningActivity extends BaseActivity {

    private TextView mUpdateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_upadte_warning);
        mUpdateView = (TextView) findViewById(R.id.bt_opdate);
        initTitle();
        // The activity is passed both to get the manager and as the caller of the check. The app
        // id is read at tap time rather than when the screen is created.
        mUpdateView.setOnClickListener(v -> UpdateAppManager.instance(this).checkNewVersionFromActivity(this,
                BuildConfigs.getInstance().getAppId()));
    }

    private void initTitle() {
        TitleBarUtils.setupPlainTitleBar(this, "更新版本");
    }

    /**
     * Returns the update button, so it is the view handed over for skinning.
     */
    @Override public View initSkinView() {
        return mUpdateView;
    }

    @Override public String getPageName() {
        return "UpadteWarningActivity";
    }

    @Override public boolean isStateColor() {
        return false;
    }

}
