/*
 * A drop-down popup that lists exam areas in groups, loaded from a screening request each time it
 * is shown. newInstancePop inflates the layout and sets up the window. show builds a new adapter
 * with no data, sizes the list to the space under the anchor, starts the request and drops the
 * popup below the anchor. When the response arrives, cities whose id matches a current-condition
 * entry are flagged as selected. The adapter is refreshed only if the popup is still showing, and
 * the first group pass may seed the stored current city.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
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

import unnamed.DensityUtils;
import android.support.v7.widget.DividerItemDecoration;
import unnamed.RefreshStateAdapter;
import unnamed.TrackerFacade;

public class AddressPopUpWindow extends PopupWindow {

    private RecyclerView                           mRecyclerView;
    private MockExamAddressAdapter                 mAdapter;
    private MockExamAddressAdapter.AreaItemOnClickListener mItemClickListener;
    /**
     * The RecyclerView belongs to the content view, which is kept across calls to show, so this
     * flag stops a second divider from stacking up on each later show.
     */
    private boolean                                mDividerAdded;

    public static AddressPopUpWindow newInstancePop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_layout_pop_window_address, null);
        AddressPopUpWindow pop = new AddressPopUpWindow();
        pop.setContentView(view);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(com.example.ui.R.style.popwin_anim_style);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.ssound_black_translucent));
        return pop;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    public void setItemClickListener(MockExamAddressAdapter.AreaItemOnClickListener listener) {
        mItemClickListener = listener;
    }

    public void show(View anchor) {
        View contentView = getContentView();
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.id_pop_recycler_view);
        Context context = contentView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each show makes a new adapter with null data. The list is filled only when the screening
        // response comes back.
        MockExamAddressAdapter addressAdapter = new MockExamAddressAdapter(context, null);
        mAdapter = (addressAdapter);
        mRecyclerView.setLayoutManager(layoutManager);


        // 获取坐标 以适配屏幕显示
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHei = windowManager.getDefaultDisplay().getHeight();

        int viewHeight = location[1] + anchor.getHeight();
        int offset = DensityUtils.dpToPx(context, 8F);

        // The cast needs the RecyclerView's parent in the layout to be a LinearLayout.
        // getMaxAvailableHeight caps the list at the room the window has below the anchor.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // 可显示的最大高度
        layoutParams.height = getMaxAvailableHeight(anchor);
        mRecyclerView.setLayoutParams(layoutParams);

        View emptyView = contentView.findViewById(R.id.id_pop_empty_view);
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        // The filler view under the list gets zero height, and a click on it dismisses the popup.
        lp.height = 0;
        emptyView.setLayoutParams(lp);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener is copied onto the adapter only here. Because the adapter is rebuilt on
        // every show, setItemClickListener must be called before show for it to take effect.
        if (mItemClickListener != null) {
            mAdapter.setAreaItemOnClickListener(mItemClickListener);
        }
        if (!mDividerAdded) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            mDividerAdded = true;
        }
        mRecyclerView.setAdapter(mAdapter);

        getScreeningList();
        showAsDropDown(anchor, 0, -offset / 2);
    }

    private void showPopUpDropDown(View anchor) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int heightMaView = anchor.getHeight();

        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorLoc[1] + heightMaView);
    }

    /**
     * 获取模考考试地址列表
     */
    private void getScreeningList() {
        Map<String, String> params = new HashMap<>();
        // The only request parameter is the access token from the shared build configuration.
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());

        RetrofitRequestManager<ScreeningEntity> observable = new RetrofitRequestManager(getContentView().getContext());
        observable.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(params));
        observable.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity entity) {


                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/examination/pager/screening");
                params.put("status", "1000");
                // A success is tracked with status "1000". The failure path sends the server's
                // error code and message instead.
                TrackerFacade
                        .enterPageWithNullName("Custom_Event_Server-Response", params);

                List<String> currAreaList = entity.curCondition.area;
                List<AreaEntity> dicAreaList = entity.dicCondition.area;

                // For each current-area id, every city in every group is scanned, so the cost is
                // the number of current ids times the total number of cities. If the current list
                // is empty, no city is selected and updateCity never runs.
                for (int i = 0; i < currAreaList.size(); i++) {  // 地址分组 数据
                    String curr = currAreaList.get(i);

                    for (int j = 0; j < dicAreaList.size(); j++) {  // AreaEntity 实体类
                        List<MockExamAreaEntity> cityList = dicAreaList.get(j).citys;

                        for (int k = 0; k < cityList.size(); k++) {
                            MockExamAreaEntity area = cityList.get(k);

                            if (i == 0) { // 初始化第一个城市为 当前定位的地方
                                // While i is 0 this is called for every city in every group.
                                // updateCity writes only while no city id is stored, so the first
                                // city of the first group seeds the value.
                                updateCity(area);
                            }

                            if (curr.equals(area.id)) {
                                // Flags are only set to true here, never cleared, so a duplicate
                                // id in the current list has no further effect.
                                area.isSelect = true;
                            }
                        }
                    }
                }

                // The response can come after the popup was dismissed. In that case the entities
                // are still flagged, but the adapter is not touched.
                if (isShowing()) {
                    mAdapter.refreshUIAccordingToTheCorrectState(
                            RefreshStateAdapter.REFRESH_STATE_INIT, entity.dicCondition.area,
                            mRecyclerView);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isNetError) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", "/examination/pager/screening");
                params.put("status", errCode);
                params.put("msg", errMsg);
                TrackerFacade
                        .enterPageWithNullName("Custom_Event_Server-Response", params);
                if (isShowing()) {
                    // On failure the adapter is moved to its error state, but again only if the
                    // popup is still visible.
                    mAdapter.refreshUIAccordingToTheErrorState(
                            RefreshStateAdapter.REFRESH_STATE_INIT);
                }
            }
        });
        observable.subscribe();
    }

    /**
     * 刷新 定位城市
     *
     * @param area
     */
    private void updateCity(MockExamAreaEntity area) {
        // Reads and writes go through the application-wide preference manager, not the popup's
        // context.
        Application application = BuildConfigs.getInstance().getApplication();

        String currentCityId = MoldTestSPUtilsManager.getInstance(application).readCurrentCityId();
        // 这里判断本地有没有定位城市的记录 如果有不做记录（已经定位或者手动切换城市）
        if (TextUtils.isEmpty(currentCityId)) {
            // The city id and name are stored together. EVENT_CITY_UPDATE is then posted so that
            // subscribers can pick up the new city.
            MoldTestSPUtilsManager.getInstance(application)
                    .writeCurrentCityId(area.id);
            MoldTestSPUtilsManager.getInstance(application)
                    .writeCurrentCityName(area.name);
            EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_CITY_UPDATE));
        }
    }
}
