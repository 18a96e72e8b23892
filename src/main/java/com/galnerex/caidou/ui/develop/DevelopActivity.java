/*
 * Developer menu screen in which each button opens one test screen. Most go through that screen's
 * static startActivity helper, while tp_info opens the H5 browser on an exam-details page.
 * onCreate sets the layout, builds the back-arrow toolbar and looks up the buttons, then wires
 * them in setListener.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.utils.ActivityUtil;

public class DevelopActivity extends BaseDevelopActivity {

    private Toolbar mToolbar;
    private Button  mSwitchInfoUrlView;
    private Button  mDownloadView;
    private Button  mSkinPeelerView;
    private Button  mMockView;
    private Button  mTpView;
    private Button  mTpInfoView;
    private Button  mEnterCountlyView;
    private Button  mCustomToolbarView;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, DevelopActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop);
        // 0 means no menu; the base class finishes this activity when the back arrow is tapped.
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("Developer");


        // Each lookup needs the matching id in ssound_activity_develop, because setListener
        // dereferences every one of these fields.
        mSwitchInfoUrlView = (Button) findViewById(R.id.switch_info_url);
        mDownloadView = (Button) findViewById(R.id.download);
        mSkinPeelerView = (Button) findViewById(R.id.skin_peeler);
        mMockView = (Button) findViewById(R.id.mock_view);
        mTpView = (Button) findViewById(R.id.tp_view);
        mTpInfoView = (Button) findViewById(R.id.tp_info);
        mEnterCountlyView = (Button) findViewById(R.id.enter_countly);
        mCustomToolbarView = (Button) findViewById(R.id.custom_toolbar);
        // Runs after all lookups, since each listener is attached to a field filled above.
        setListener();
    }

    private void setListener() {
        mSwitchInfoUrlView.setOnClickListener(v -> {
            SwitchInfoUrlActivity.startActivity(DevelopActivity.this);
        });

        mDownloadView.setOnClickListener(v -> {
            TestDownLoadActivity.startActivity(DevelopActivity.this);
        });

        mSkinPeelerView.setOnClickListener(v -> {
            SkinPeelerActivity.startActivity(DevelopActivity.this);
        });

        mMockView.setOnClickListener(v -> {
            MockViewActivity.startActivity(DevelopActivity.this);
        });

        mTpView.setOnClickListener(v -> {
            TPActivity.startActivity(DevelopActivity.this);
        });

        mTpInfoView.setOnClickListener(v -> {
            // BrowserActivity receives the page in a Bundle under the key "URL". The exam id 53516
            // is a fixed literal, so every click opens the same exam-details page.
            Bundle bundle = new Bundle();
            bundle.putString("URL", H5PathUtils.h5ExamDetails("53516"));
            ActivityUtil.startActivity(DevelopActivity.this, BrowserActivity.class, bundle);
        });

        mEnterCountlyView.setOnClickListener(v -> {
            CountlyActivity.startActivity(DevelopActivity.this);
        });

        mCustomToolbarView.setOnClickListener(v -> {
            CustomToolbarActivity.startActivity(DevelopActivity.this);
        });

    }

    @Override
    public String getPageName() {
        return "DevelopActivity";
    }

}
