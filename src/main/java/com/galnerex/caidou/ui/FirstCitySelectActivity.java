/*
 * Shows a grid of city entries and, when one is tapped, makes the matching entry of the stored
 * system-info JSON array the current system info, then moves on to login. The adapter's items come
 * from MainPreaseUtils.parseAppInfoInfoLists, but the tap handler looks up the JSON array by the
 * same position, so both lists must be in the same order. Choosing a city also sets the
 * first-city-select flag, refreshes the app config and closes this screen.
 */
package com.galnerex.caidou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.adapter.FirstCitySelectAdapter;
import com.galnerex.caidou.core.SPUtilsManager;
import com.galnerex.login.R;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstCitySelectActivity extends BaseActivity {

    public static final String TAG = "FirstCitySelectActivity";

    private RecyclerView mRecyclerView;

    private FirstCitySelectAdapter mAdapter;


    public static void startActivity(Activity activity) {

        Intent intent = new Intent(activity, FirstCitySelectActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_first_city_select);
        mRecyclerView = getGridLayoutRecyclerView(1, 3, false);
        mAdapter = new FirstCitySelectAdapter(this,
                MainPreaseUtils.parseAppInfoInfoLists(FirstCitySelectActivity.this));
        mRecyclerView.setAdapter(mAdapter);

        // The stored JSON is parsed once here and captured by the click listener, so taps use this
        // snapshot and do not re-read preferences.
        String citys = PreferencesManager.getInstance(this).readAtsSystemInfoArrayJson();
        try {
            JSONArray jsonArray = new JSONArray(citys);
            // The listener is set only when parsing succeeds; if the stored string is not a JSON
            // array, the exception is logged and taps on the grid do nothing.
            mAdapter.setSelectClickListener((appInfo, position) -> {
                // The flag is written before the lookup, so it stays true even if the position has
                // no matching JSON object.
                SPUtilsManager.getInstance(FirstCitySelectActivity.this).writeFirstCitySelect(true);
                try {
                    // A position past the end of the array throws JSONException, which is only
                    // logged, so the screen stays open.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    refresh(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the chosen object as the system info, then calls AppConfigHelper.updateAppInfo(), then
     * opens LoginActivity; finish() removes this screen so Back from login does not return to it.
     */
    private void refresh(JSONObject jsonObject) {
        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(jsonObject.toString());
        AppConfigHelper.updateAppInfo();
        startActivity(new Intent(FirstCitySelectActivity.this, LoginActivity.class));
        finish();
    }


    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public View initSkinView() {
        return null;
    }

}
