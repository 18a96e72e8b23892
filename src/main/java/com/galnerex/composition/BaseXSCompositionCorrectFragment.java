/*
 * Hosts the composition correction entry screen. initView binds the toolbar, help row, help icon
 * and take-picture image from the fragment layout, tints the help icon, fades the help row
 * background and then wires the clicks. Tapping the help text opens the correction guide. Tapping
 * the picture image runs a camera permission request whose callback calls the presenter's
 * getCorrectNum. The fragment is its own UI option, so prepareTakePic and showLimitMsg are the
 * callbacks that open the picture screen or show the limit toast.
 */
package com.galnerex.composition;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.presenter.XSCompositionCorrectPresenter;
import com.galnerex.composition.ui.XSCompositionCorrectUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import unnamed.TLogHelper;
import unnamed.ViewUtil;

public class BaseXSCompositionCorrectFragment extends XSCommonFragment<XSCompositionCorrectPresenter, XSCompositionCorrectUIOption> implements XSCompositionCorrectUIOption {


    private ImageView ivHelp;
    private ImageView ivTakePic;
    private LinearLayout llHelp;
    /**
     * Protected so that subclasses overriding setToolBarInfo can configure the same toolbar.
     */
    protected SToolBar sToolBar;
    private TextView tvHelp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getFragmentLayoutId() {
        // Subclasses may return another layout, but initView looks up the same view ids in
        // whichever layout is inflated, so any replacement layout must contain all of them.
        return R.layout.ssound_fragment_xscomposition_correct;
    }

    @Override
    public XSCompositionCorrectPresenter getPresenter() {
        return new XSCompositionCorrectPresenter();
    }

    @Override
    public void initView() {
        TLogHelper.info("CDLog", "XSCompositionCorrectFragment");
        sToolBar = (SToolBar) fIb(R.id.sToolBar);
        tvHelp = (TextView) fIb(R.id.tvHelp);
        ivHelp = (ImageView) fIb(R.id.ivHelp);
        llHelp = (LinearLayout) fIb(R.id.llHelp);
        ivTakePic = (ImageView) fIb(R.id.ivTakePic);
        Drawable drawableHelp = ViewUtil.getDrawable(R.drawable.ssound_ic_composition_help);
        // Tints the loaded drawable with the primary color before it becomes the help icon
        // background.
        ViewUtil.tintDrawable(drawableHelp, R.color.ssound_colorPrimary);
        ivHelp.setBackgroundDrawable(drawableHelp);

        Drawable drawableHelpLay = ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_10);
        // Drawable alpha runs from 0 to 255, so 25 leaves the help row background at roughly a
        // tenth of full opacity.
        drawableHelpLay.setAlpha(25);
        llHelp.setBackgroundDrawable(drawableHelpLay);
        // Runs only after sToolBar is bound, because both this version and the overriding one
        // dereference it.
        setToolBarInfo();
        tvHelp.setOnClickListener(v -> XSCorrectGuideActivity.startActivity(getContext()));
        ivTakePic.setOnClickListener(v -> checkPermisson());
    }

    /**
     * Default toolbar setup: the title comes from the build configuration, and the left view is
     * INVISIBLE rather than GONE, so it keeps its space. The right action opens the correction
     * record list.
     */
    protected void setToolBarInfo() {
        sToolBar.setCenterTxt(BuildConfigs.getInstance().getDubbingText());
        sToolBar.getLeftView().setVisibility(View.INVISIBLE);
        sToolBar.setRightClickListener(v -> {
            XSCorrectRecordActivity.startActivity(getContext());
        });
    }

    private void checkPermisson() {
        // getCorrectNum is passed as the callback of the camera permission request, so the
        // presenter is only asked for the count through that request.
        PermissionHelp.with(getActivity())
                .permissions(new String[]{Manifest.permission.CAMERA})
                .request(() -> mCoreHandler.getCorrectNum());
    }

    @Override
    public void prepareTakePic() {
        // Opens the picture screen with false and no extra data, whereas the work detail screen
        // passes true and its jump data.
        XSTakePictureActivity.startActivity(getContext(), false, null);
    }

    @Override
    public void showLimitMsg() {
        // Shows the correction description string as a centered toast; the empty array supplies no
        // format arguments.
        ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_txt_correct_desc, new Object[0]));
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

}
