/*
 * Lets the user pick a city for mock exams. onCreate sets up the title bar and a list, then
 * fetches the screening data. The cities already in the current condition are marked as selected,
 * and the area list is handed to the adapter. Tapping a city stores its id and name through
 * MoldTestSPUtilsManager, posts EVENT_CITY_SELECT and closes the page. Both request outcomes are
 * reported to TrackerFacade.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TrackerFacade;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_ADDRESS)
public class MockExamAddressActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTitleName;
    private TextView mStudentSetting;
    private RecyclerView mRecyclerView;
    private MockExamAddressAdapter mAdapter;

    /**
     * A plain explicit intent with no extras: the list and the current selection both come from
     * the screening request.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, MockExamAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_address);
        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.title_name);
        mStudentSetting = findViewById(R.id.student_setting);
        mTitleName.setText("筛选地区");
        mStudentSetting.setVisibility(View.GONE);
        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, true);
        // The adapter starts with no data; the list is filled only when getScreeningList succeeds.
        mAdapter = new MockExamAddressAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        getScreeningList();
        setListener();
    }

    private void setListener() {
        mBack.setOnClickListener(v -> finish());
        // The event is posted only after both the id and the name are written, and then the page
        // closes.
        mAdapter.setAreaItemOnClickListener(entity -> {
            MoldTestSPUtilsManager.getInstance(this).writeCurrentCityId(entity.id);
            MoldTestSPUtilsManager.getInstance(this).writeCurrentCityName(entity.name);
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_CITY_SELECT));
            finish();
        });
    }

    private void getScreeningList() {
        Map<String, String> params = new HashMap<>();
        // Only the access token is sent. The response carries both the area dictionary
        // (dicCondition) and the ids currently chosen (curCondition).
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<ScreeningEntity> requestManage = new RetrofitRequestManager<>(this);
        requestManage.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(params));
        requestManage.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity screeningEntity) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/examination/pager/screening");
                map.put("status", "1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                // Marks the selection by comparing each selected id with every city in each
                // AreaEntity's citys. The cost is selected × areas × cities; for example, 2 ids
                // over 3 areas of 10 cities means 60 comparisons. A duplicate id just sets the
                // same flag again.
                List<String> area = screeningEntity.curCondition.area;
                List<AreaEntity> areaEntityArrayList = screeningEntity.dicCondition.area;
                for (int i = 0; i < area.size(); i++) {
                    String id = area.get(i);
                    for (int j = 0; j < areaEntityArrayList.size(); j++) {
                        List<MockExamAreaEntity> citys = areaEntityArrayList.get(j).citys;
                        for (int k = 0; k < citys.size(); k++) {
                            MockExamAreaEntity mockExamAreaEntity = citys.get(k);
                            if (id.equals(mockExamAreaEntity.id)) {
                                mockExamAreaEntity.isSelect = true;
                            }
                        }
                    }
                }
                // The adapter renders the same dicCondition.area list, now carrying the isSelect
                // flags; mRefreshState comes from the base activity.
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, screeningEntity.dicCondition.area, mRecyclerView);
            }

            @Override
            public void onFailure(String tag, String message, boolean netError) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", "/examination/pager/screening");
                map.put("status", tag);
                map.put("msg", message);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            }
        });
        // subscribe() is called last, after the source and the callback are both set.
        requestManage.subscribe();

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
    public String getPageName() {
        return "MockExamAddressActivity";
    }
}
