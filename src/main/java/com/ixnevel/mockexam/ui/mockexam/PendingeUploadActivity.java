/*
 * Shows the list of mock exams waiting to be uploaded, with a tip line about the current network.
 * onInitView sets up the adapter and reads the network state. getData and the refresh event ask
 * mCoreHandler for the list, which comes back through showPendingUploadData. The network receiver
 * is registered in onResume and removed in onPause, and its callback hides the tip after the first
 * real change. An empty list closes the screen unless the delete dialog is open.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockReUploadDelegate;
import com.ixnevel.mockexam.adapter.MockReUploadEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_PENDING_UPLOAD)
public class PendingeUploadActivity extends XSBaseActivity<MockReUploadPresenter> implements NetChangeInterface, MockReUploadUIOption {

    private SToolBar sToolBar;
    private TextView netTipTv;
    private RecyclerView recyclerView;
    private EmptyStateAdapter mAdapter;
    /**
     * Shared network receiver manager; this activity hands itself in as the callback on each
     * resume.
     */
    private NetWorkReceiverManager instance;
    /**
     * Last known network type, read by the switches below as 0 Wi-Fi, 1 4G and 2 no network.
     */
    private int netType;
    /**
     * Set once a reported type differs from netType; from then on setTipText leaves the hidden tip
     * alone.
     */
    private boolean netIsChange;
    /**
     * Kept so showPendingUploadData can tell whether a delete is in progress when the list turns
     * empty.
     */
    private CommonDialog deleteDialogForMock;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_mock_pending_upload;
    }

    @Override
    public MockReUploadPresenter getPresenter() {

        return new MockReUploadPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        netTipTv = (TextView) findViewById(R.id.netTipTv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Rows of MockReUploadEvalParamsEntity use MockReUploadDelegate. When the list is empty,
        // the adapter shows the empty model with the no-upload tip through
        // MockReUploadEmptyDelegate.
        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(MockReUploadEvalParamsEntity.class, new MockReUploadDelegate());
        mAdapter.addItemDelegate(map);
        EmptyModel emptyModel = new EmptyModel();
        MockReUploadEmptyDelegate delegate = new MockReUploadEmptyDelegate();
        emptyModel.tipsResId = R.string.ssound_txt_mock_exam_no_upload;
        Pair pair = Pair.create(emptyModel, delegate);
        mAdapter.setEmptyLayout(pair);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The network state must be read before setTipText, because that method picks its string
        // from netType.
        netType = XSNetUtils.getNetState();
        setTipText();
        instance = NetWorkReceiverManager.instance();
    }

    /**
     * Maps netType to a short label; any value other than 0, 1 or 2 gives an empty string.
     */
    private String getNetStateStr() {
        String netStr;
        switch (netType) {
            case 0:
                netStr = "WI-FI";
                break;
            case 1:
                netStr = "4G";
                break;
            case 2:
                netStr = "无网";
                break;
            default:
                netStr = "";
                break;
        }
        return netStr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is set again before each registration so changes after a resume reach this
        // activity; onPause unregisters, so no callbacks arrive while the screen is paused.
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        instance.unRegisterReceiver(this);
    }

    private void setTipText() {
        // After a network change the tip is hidden, so no text is set.
        if (netIsChange) {
            return;
        }
        // An unknown type leaves the tip text empty.
        String text = "";
        switch (netType) {
            case 0:
                text = ViewUtil.getString(R.string.ssound_txt_mock_exam_wifi);
                break;
            case 1:
                text = ViewUtil.getString(R.string.ssound_txt_mock_exam_4g);
                break;
            case 2:
                text = ViewUtil.getString(R.string.ssound_txt_mock_exam_no_net);
                break;
        }
        netTipTv.setText(text);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        mCoreHandler.showPendingUploadMockData();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_MOCK_REFRESH:
                mCoreHandler.showPendingUploadMockData();
                // Refresh reloads both the list and the tip; the tip call does nothing once a
                // network change has been seen.
                setTipText();
                break;
            case EventType.MOCK_SHOW_WORK_DELETE_DIALOG:
                // The event may arrive off the main thread, so the dialog is built on it. Only
                // String data, used as the title, opens the dialog. It is kept in a field so an
                // empty list does not close the screen underneath it.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    Object data = event.data;
                    if (null != data && data instanceof String) {
                        String title = (String) data;
                        deleteDialogForMock = XSDialogUtils.showWorkDeleteDialogForMock(this, title);
                    }
                });
                break;
        }
    }

    @Override
    public void showPendingUploadData(List<MockReUploadEvalParamsEntity> data) {
        // Replaces the whole list; data must not be null, since its size is read next.
        mAdapter.clear();
        mAdapter.addAll(data);
        // An empty list finishes the screen, except while the delete dialog is showing. For
        // example, after the last item is deleted, the dialog stays up and the screen stays with
        // it.
        if (data.size() == 0) {
            //如果是删除待上传的模考
            if (null != deleteDialogForMock && deleteDialogForMock.isShowing()) {
                return;
            }
            finish();

        }
    }

    @Override
    public void onNetChangeListener(int type) {
        LogUtils.debug("net change, type: " + type);
        // Runs on the main thread because it touches the view. Example: started on Wi-Fi (0), a
        // change to 4G (1) sets netType to 1, hides the tip and sets netIsChange; a repeated type
        // 1 changes nothing.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (type != netType) {
                netType = type;
                netTipTv.setVisibility(View.GONE);
                netIsChange = true;
            }
        });
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself serves as the UI option that the base class drives.
        return this;
    }
}
