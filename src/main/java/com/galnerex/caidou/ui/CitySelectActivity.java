/*
 * Lets the user pick one of the app or region entries parsed by MainPreaseUtils, with the entry
 * whose appId matches the current one highlighted. A tap pairs the chosen entity with the JSON
 * object at the same index in the stored system info array, saves it, resets the city data,
 * refreshes app info, marks both host switches and posts an update event. When started as a first
 * launch, the back arrow is hidden and LoginActivity is opened before this screen finishes.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.galnerex.caidou.adapter.FirstCitySelectAdapter;
import com.galnerex.login.R;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatusBarHelper;

public class CitySelectActivity extends BaseActivity {

    private SToolBar mSToolBar;
    private RecyclerView mRecyclerView;
    private FirstCitySelectAdapter mAdapter;
    private List<AppInfoEntity> mAppInfoEntities;
    public static final String TAG = "FirstCitySelectActivity";
    public static final String EXTRA_SYSTEM_INFO = "city_select_activity.system_info";
    private boolean isFirst = false;

    /**
     * Leaves IS_FIRST unset, so onCreate reads false and shows the back arrow.
     */
    public static void startActivity(Activity activity, SystemInfoEntity systemInfoEntity) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra(EXTRA_SYSTEM_INFO, systemInfoEntity);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, SystemInfoEntity systemInfoEntity, boolean isFirstStart) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra(EXTRA_SYSTEM_INFO, systemInfoEntity);
        intent.putExtra("IS_FIRST", isFirstStart);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.init(this);
        setContentView(R.layout.ssound_activity_city_select);
        isFirst = getIntent().getBooleanExtra("IS_FIRST", false);
        mSToolBar = (SToolBar) fIb(R.id.id_select_city_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (isFirst){
            // INVISIBLE hides the arrow but keeps its layout space.
            mSToolBar.setLeftVisible(View.INVISIBLE);
        }else {
            mSToolBar.setLeftVisible(View.VISIBLE);
        }
        mAppInfoEntities = MainPreaseUtils.parseAppInfoInfoLists(this);
        mRecyclerView = getGridLayoutRecyclerView(1, 3, false);
        mAdapter = new FirstCitySelectAdapter(this, mAppInfoEntities);
        mRecyclerView.setAdapter(mAdapter);
        // -1 is passed on unchanged when no entry matches the current appId.
        int postion = getSystemInfoPostion();
        mAdapter.updateSelectItem(postion);

        // The listener relies on the adapter position indexing both mAppInfoEntities and this JSON
        // array the same way: an entity at position 3 is saved with array element 3. If the string
        // does not parse, no select listener is installed.
        String systemInfosStr = PreferencesManager.getInstance(this).readAtsSystemInfoArrayJson();
        try {
            final JSONArray systemInfoJsonArray = new JSONArray(systemInfosStr);
            mAdapter.setSelectClickListener(new FirstCitySelectAdapter.SelectClickListener() {
                @Override
                public void selectClick(AppInfoEntity selectedEntity, int position) {
                    try {
                        // An index past the end of the array throws JSONException, so refresh is
                        // skipped and the preferences stay untouched.
                        refresh(selectedEntity, systemInfoJsonArray.getJSONObject(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refresh(AppInfoEntity selectedEntity, JSONObject jsonObject) {
        // The chosen JSON object replaces the saved system info, and the city is cleared before
        // the selected appName is set as the current city.
        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(jsonObject.toString());

        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).clearCityData();//清除城市

        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).setCurrentCityData(selectedEntity.appName);

        AppConfigHelper.updateAppInfo();

        // Both the switched host flag and the API switched host flag are set to true after the app
        // info update.
        BuildConfigs.getInstance().setSwitchedHost(true);

        BuildConfigs.getInstance().setApiSwitchedHost(true);

        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                EventType.EVENT_HYT_UPDATE_APP_NAME, selectedEntity));

        // On first start LoginActivity is launched before finish, so the user moves on to login
        // instead of returning to an earlier screen.
        if (isFirst){
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
        finish();
    }

    /**
     * Linear search by appId that returns the first matching index, or -1 when none matches.
     */
    private int getSystemInfoPostion() {
        String currentAppId = BuildConfigs.getInstance().getAppId();
        for (int i = 0; i < mAppInfoEntities.size(); i++) {
            if (mAppInfoEntities.get(i).appId.equals(currentAppId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getPageName() {
        return "CitySelectActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
