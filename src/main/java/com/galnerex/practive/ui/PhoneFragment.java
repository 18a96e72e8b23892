/*
 * Shows a list of PhoneEntity rows in a RecyclerView, switched between two data sets by a tab bar.
 * initView wires an EmptyStateAdapter with a PhoneDelegate, asks mCoreHandler for the YY data
 * once, and asks again for YY or FY data on each tab change. showYYData and showFYData, the
 * PhoneUIOption callbacks, each replace the adapter contents. The fragment also handles
 * EVENT_GO_PAY and starts the pay flow only while two lifecycle-driven flags show it is both
 * visible and resumed.
 */
package com.galnerex.practive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.widget.MyTabLayoutV1;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PhoneEntity;
import com.galnerex.practive.adapter.delegate.PhoneDelegate;
import com.galnerex.practive.presenter.PhonePresenter;
import com.galnerex.practive.ui.view.PhoneUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

public class PhoneFragment extends XSCommonFragment<PhonePresenter, PhoneUIOption>
        implements PhoneUIOption {

    private MyTabLayoutV1 tabLayout;
    private RecyclerView rvPhone;
    private EmptyStateAdapter adapter;
    /**
     * Set only from setUserVisibleHint and starts false, so no pay event is acted on until that
     * callback reports true.
     */
    private boolean isVisibleToUser;
    /**
     * True between onResume and onPause; together with isVisibleToUser it gates the EVENT_GO_PAY
     * handling.
     */
    private boolean isResume;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_phone;
    }

    @Override
    public void initView() {
        tabLayout = fIb(R.id.tabLayout);
        rvPhone = fIb(R.id.rvPhone);
        adapter = new EmptyStateAdapter();
        // Maps each item class to the delegate that renders it; PhoneEntity is the only class
        // registered here.
        HashMap<Class, ItemViewDelegate> hashMap = new HashMap<>();
        hashMap.put(PhoneEntity.class, new PhoneDelegate());
        adapter.addItemDelegate(hashMap);
        rvPhone.setLayoutManager(new LinearLayoutManager(mContext));
        rvPhone.setAdapter(adapter);

        // Tab 0 requests YY data and tab 1 requests FY data; any other position does nothing, so
        // the list keeps its current rows.
        tabLayout.setOnTabChangeListener(position -> {
            switch (position) {
                case 0: {
                    mCoreHandler.getYyData();
                    break;
                }

                case 1: {
                    mCoreHandler.getFyData();
                    break;
                }

                default:
                    break;
            }
        });
        // Loads the YY data once at setup, before any tab change.
        mCoreHandler.getYyData();
    }

    @Override
    protected PhonePresenter getPresenter() {
        return new PhonePresenter();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showDialogLoading() {
        DialogUtilsV1.showLoadingDialog(mContext);
    }

    @Override
    public void closeDialogLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showYYData(List<PhoneEntity> datas) {
        // Clearing first makes each result replace the list instead of appending to the previous
        // tab's rows.
        adapter.clear();
        adapter.addAll(datas);

    }

    @Override
    public void showFYData(List<PhoneEntity> datas) {
        adapter.clear();
        adapter.addAll(datas);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // super runs first for every event, so base-class handling is kept.
        super.onEventHandler(event);
        if (event.eventType == EventType.EVENT_GO_PAY) {
            // Both flags must be true, e.g. visible but paused (isResume false) skips goPay.
            if (isVisibleToUser && isResume) {
                PayUtils.goPay(getActivity());
            }
        }
    }

    @Override
    public IUIOption getUIOperational() {
        // Returns this because the fragment itself implements PhoneUIOption.
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }
}
