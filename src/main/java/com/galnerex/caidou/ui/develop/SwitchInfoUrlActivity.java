/*
 * Developer screen for choosing which server the app talks to. A radio group maps each of three
 * buttons to a base URL and an environment code, held in mSelectInfoUrl and mSelectEnv. The save
 * menu item writes that pair to the PREFS SharedPreferences and ends the process. applySavedServer
 * reads it back into AppConfigure on a later start. The current AppConfigure URL is shown for
 * comparison.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevel.corelib.core.ActivityManager;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;

public class SwitchInfoUrlActivity extends BaseDevelopActivity {

    private TextView  mCurrentUrl;
    private TextView  mSelectUrl;
    private Toolbar   mToolbar;
    private RadioGroup mRadioGroup;

    /**
     * These defaults match radio_button_1, which onCreate checks, so saving without touching the
     * group stores the test URL with env "0".
     */
    private String mSelectInfoUrl = "http://test.server.example/";
    private String mSelectEnv     = "0"; // 环境

    /** Where Save keeps the chosen server (info_url, env). */
    private static final String PREFS = "develop_switch_info_url";

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SwitchInfoUrlActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_switch_info_url);
        mToolbar = getToolbar(R.menu.ssound_menu_develop_switch_info_url, true);
        mToolbar.setTitle("切换服务器");

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_button_1);
        // This runs before setListener registers the listener, so it does not fire it, and
        // mSelectUrl stays empty until the user picks a button.
        radioButton1.setChecked(true);

        mCurrentUrl = (TextView) findViewById(R.id.current_url);
        mSelectUrl = (TextView) findViewById(R.id.select_url);

        mCurrentUrl.setText(AppConfigure.APP_INFO_URL);

        setListener();
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Button 1 maps to env "0", button 2 to "1" and button 3 to "2". Any other id keeps
            // the previous choice but still refreshes the label.
            switch (checkedId) {
                case R.id.radio_button_1:
                    mSelectInfoUrl = "http://test.server.example/";
                    mSelectEnv = "0";
                    break;
                case R.id.radio_button_2:
                    mSelectInfoUrl = "http://debug.server.example/";
                    mSelectEnv = "1";
                    break;
                case R.id.radio_button_3:
                    mSelectInfoUrl = "http://release.server.example/";
                    mSelectEnv = "2";
                    break;
                default:
                    break;
            }
            mSelectUrl.setText(mSelectInfoUrl);
        });
    }


    /** Points the app at the server Save kept, if any; the application calls it at start. */
    public static void applySavedServer(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each value falls back to the current AppConfigure value when nothing was saved, so
        // without a save the built-in server stays.
        AppConfigure.APP_INFO_URL = sp.getString("info_url", AppConfigure.APP_INFO_URL);
        AppConfigure.ENV = sp.getString("env", AppConfigure.ENV);
    }

    @Override
    protected boolean onMenuItemClick(MenuItem item) {
        // Save keeps the chosen server for the next start, then closes every activity and the
        // process through exitAllActivityAndKillProcess. Every menu click reports handled by
        // returning true.
        if (item.getItemId() == R.id.action_save) {
            // commit() writes synchronously, so both values are stored before the process is ended
            // on the next line.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                    .putString("info_url", mSelectInfoUrl).putString("env", mSelectEnv).commit();
            ActivityManager.getInstance().exitAllActivityAndKillProcess();
        }
        return true;
    }

    @Override
    public String getPageName() {
        return "SwitchInfoUrlActivity";
    }
}
