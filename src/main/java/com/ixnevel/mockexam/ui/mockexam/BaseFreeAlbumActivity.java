/*
 * Lists the test papers of one album and sends a tapped paper either to the answer screen or to a
 * VIP purchase path. The album id and vip flag come from the launching Intent: query parameters of
 * a data URI take precedence over extras. getData asks the presenter, mCoreHandler, for the album
 * list, and a pay-success event asks again. showData replaces the list and the toolbar title.
 * Subclasses can change the item delegate or extend list setup through getItemDataDelegate and
 * initRecycleView.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumTestPaperDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.FreeAlbumPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;
import unnamed.NavigationHelper;
import unnamed.UriRouteBuilder;

public class BaseFreeAlbumActivity extends
        XSBaseActivity<FreeAlbumPresenter>
        implements FreeAlbumUIOption {


    protected RecyclerView           mRecyclerView;
    private   MultiItemStatusAdapter mAdapter;
    protected SToolBar               sToolBar;

    private String albumId;
    protected String vip;

    private static final String ID  = "FREE_ALBUM_ID";
    private static final String VIP = "FREE_ALBUM_VIP";

    /**
     * Opens the album screen through an exam/album URI rather than extras. isFree is true only
     * when vip_ equals "1", and vip_ must not be null.
     */
    public static void startActivity(Activity activity, String id, String vip_) {
        NavigationHelper.create(activity)
                .navigateToUri(
                        UriRouteBuilder.withScheme("galnerex")
                                .authority("exam")
                                .path("album")
                                .appendParam("albumId", id)
                                .appendParam("isFree", vip_.equals("1"))
                );
    }

    @Override
    public FreeAlbumPresenter getPresenter() {
        return new FreeAlbumPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_free_album;
    }

    @Override
    public void onInitView() {
        Uri data = getIntent().getData();
        if (data != null) {
            // A missing isFree parameter parses as false, so vip becomes "0". The URI form
            // therefore only ever yields "1" or "0".
            albumId = data.getQueryParameter("albumId");
            boolean vip_ = Boolean.parseBoolean(data.getQueryParameter("isFree"));
            vip = vip_ ? "1" : "0";
        } else {
            // Without a data URI, both values come from extras and may be null.
            albumId = getIntent().getStringExtra(ID);
            vip = getIntent().getStringExtra(VIP);
        }
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        // getItemDataDelegate reads vip, so vip must be assigned before this line.
        map.put(FreeAlbumEntity.AlbumPaperBean.class, getItemDataDelegate());
        mAdapter.addItemDelegate(map);
        mAdapter.setDefaultState();

        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        initRecycleView();
    }

    /**
     * Empty hook that runs after the adapter and layout manager are attached. Subclasses use it to
     * add further list setup.
     */
    protected void initRecycleView() {
    }

    /**
     * The delegate receives the vip value, which was read in onInitView.
     */
    protected FreeAlbumTestPaperDelegate getItemDataDelegate() {
        return new FreeAlbumTestPaperDelegate(vip);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View itemView, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {
                if (o instanceof FreeAlbumEntity.AlbumPaperBean) {
                    FreeAlbumEntity.AlbumPaperBean albumPaperBean = (FreeAlbumEntity.AlbumPaperBean) o;


                    // vip "0" marks an album that is not free. A non-VIP user then goes to the
                    // purchase path if the network is reachable, and gets a toast otherwise. Any
                    // other vip value, including null, opens the paper directly.
                    if (TextUtils.equals("0", vip)) {
                        if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                            AnswerHomeActivity.startActivity(BaseFreeAlbumActivity.this, albumPaperBean.paperId, true);
                        } else {
                            if (XSNetUtils.isNetAvailableFast()) {
                                payActivityVipCenter();

                            } else {
                                ToastUtils.showShort("网络连接不可用，请检查网络");
                            }

                        }
                    } else {
                        AnswerHomeActivity.startActivity(BaseFreeAlbumActivity.this, albumPaperBean.paperId, true);
                    }
                }
            }

            @Override
            public void onLongClick(View itemView, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {

            }
        });

    }

    private void payActivityVipCenter() {
        // When paying is enabled, the app routes to the VIP center. onLost runs if that route is
        // not found, and falls back to the configured pay callback or a toast. Otherwise a
        // membership dialog is shown.
        if (BuildConfigs.getInstance().isTopay()) {
            CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    // 跳转支付页面
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }

            });

        } else {
            // 弹包月 开通会员Dialog
            XSDialogUtils.showVipDialog(this);

        }
    }

    @Override
    public void getData() {
        // Loads the album through the presenter, using the id read in onInitView.
        mCoreHandler.getAlbumList(albumId);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // After a payment the list is reloaded, so papers reflect the new membership state.
        if (messageEvent.eventType == EventType.EVENT_PAY_SUCCESS) {
            mCoreHandler.getAlbumList(albumId);
        }
    }

    @Override
    public void showData(String s, List<FreeAlbumEntity.AlbumPaperBean> listData) {
        // The title string becomes the toolbar text, and the list is replaced, not appended to.
        sToolBar.setCenterTxt(s);
        mAdapter.clear();
        mAdapter.addAll(listData);
    }

    @Override
    public void dismissDialog() {
        // Closes the shared loading dialog from DialogUtilsV1.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself serves as the FreeAlbumUIOption that the presenter drives.
        return this;
    }

}
