/*
 * Shows the details of a composition work as a list, using an EmptyStateAdapter whose single
 * delegate renders CompositionWorkDetailEntity rows. The toolbar back button finishes the screen,
 * and the help row opens the correction guide. The edit button opens the editor with the
 * presenter's jump data, and the spot row runs a camera permission request whose callback calls
 * getCorrectNum. The presenter fills the list through showCompositionDetail and answers the count
 * through prepareTakePic or showLimitMsg.
 */
package com.galnerex.composition;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.delegate.CompositionWorkDetailDelegate;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.presenter.CompositionWorkDetailPresenter;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MODULE_COMPOSITION_WORK_DETAIL)
public class XSCompositionWorkDetailActivity extends XSBaseActivity<CompositionWorkDetailPresenter> implements CompositionWorkDetailUIOption {


    private SToolBar sToolBar;
    private RecyclerView rvDesc;
    private LinearLayout llSpot;
    private LinearLayout llHelp;
    private ImageView ivHelp;
    private TextView tvEdit;

    /**
     * Receives its rows only through showCompositionDetail, which replaces them each time.
     */
    private EmptyStateAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_work_detail;
    }

    @Override
    public CompositionWorkDetailPresenter getPresenter() {
        return new CompositionWorkDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCompositionWorkDetailActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvDesc = (RecyclerView) findViewById(R.id.rvDesc);
        llSpot = (LinearLayout) findViewById(R.id.llSpot);
        llHelp = (LinearLayout) findViewById(R.id.llHelp);
        ivHelp = (ImageView) findViewById(R.id.ivHelp);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        Drawable drawableHelp = ViewUtil.getDrawable(R.drawable.ssound_ic_composition_help);
        ViewUtil.tintDrawable(drawableHelp, R.color.ssound_colorPrimary);
        ivHelp.setBackgroundDrawable(drawableHelp);

        mAdapter = new EmptyStateAdapter();
        // Maps each entity class to the delegate that renders it, and only
        // CompositionWorkDetailEntity is registered, so other row types have no delegate here.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(CompositionWorkDetailEntity.class, new CompositionWorkDetailDelegate());
        mAdapter.addItemDelegate(map);

        // Uses a WrapperLinerLayoutManager for a vertical list of detail rows.
        rvDesc.setLayoutManager(new WrapperLinerLayoutManager(this));
        rvDesc.setAdapter(mAdapter);
    }


    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener((v) -> this.finish());
        llHelp.setOnClickListener((v) -> XSCorrectGuideActivity.startActivity(this));
        // Opens the editor with an empty string, true, and the presenter's jump data, so the
        // editor receives this work's data.
        tvEdit.setOnClickListener((v) -> XSEditCompositionActivity.startActivity(this, "",true, mCoreHandler.getJumpData()));
        llSpot.setOnClickListener((v) -> {
            // getCorrectNum is the callback of the camera permission request, so the count check
            // runs only through that request.
            PermissionHelp.with(this)
                    .permissions(new String[]{Manifest.permission.CAMERA})
                    .request(() -> mCoreHandler.getCorrectNum());
        });
    }


    @Override
    public void getData() {
        // Asks the presenter for the work detail; the results arrive later through
        // showCompositionDetail.
        mCoreHandler.getCompositionWorkDetailData();
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showCompositionDetail(List<CompositionWorkDetailEntity> listData) {
        mAdapter.clear();
        // Clearing before addAll makes each call replace the rows rather than append to them.
        mAdapter.addAll(listData);
    }

    @Override
    public void prepareTakePic() {
        // Unlike the correction fragment, this passes true and the presenter's jump data to the
        // picture screen.
        XSTakePictureActivity.startActivity(this, true,mCoreHandler.getJumpData());
    }

    @Override
    public void showLimitMsg() {
        // Shows the correction description string as a centered toast with no format arguments.
        ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_correct_desc, new Object[0]));

    }
}
