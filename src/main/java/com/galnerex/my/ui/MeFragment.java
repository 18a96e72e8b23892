/*
 * Variant of the profile screen with its own layout, a status-bar wrapper and the debug row
 * enabled. Instead of toggling the toolbar's right side, it inflates a settings icon that is added
 * on each online pass of isInitModule and removed when offline. The class row shows no class-name
 * subtitle.
 */
package com.galnerex.my.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

public class MeFragment extends BaseMeFragment {

    /**
     * Holds the icon view currently in the toolbar, or null before the first online pass; it is
     * kept so it can be removed later.
     */
    private View linearLayout;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the parent creates the view; initview still hides the debug row when the
        // tracking mode is release.
        showDebug = true;
        return StatusBarWrapperView.wrap(getContext(), view);
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_me_youtoo;
    }

    @Override
    protected void initItemClassView() {
        // Only visibility is set here; the parent's class-name and add-class subtitle is dropped.
        mItemClassView.setVisibility(BuildConfigs.getInstance().isIsShowMyClass() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void isInitModule() {
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mAbnormalStateView.setVisibility(View.VISIBLE);
            // Each online pass replaces the icon of the pass before with a fresh one.
            addToolBarRightView();
            mAbnormalStateView.setState(1);
            AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                @Override
                public void onComplete(int status) {
                    setListener();
                    initview();
                    getUserInfo();
                }
            });
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mAbnormalStateView.setVisibility(View.INVISIBLE);
            removeToolBarRightView();
        }
    }

    /**
     * 添加右边的图标
     */
    private void addToolBarRightView() {
        // Removing first keeps at most one icon in the toolbar when this runs several times.
        removeToolBarRightView();
        linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.ssound_toolbar_me_layout, null);
        View fragmentIcon = linearLayout.findViewById(R.id.ssound_me_fragment_icon);
        fragmentIcon.setOnClickListener(view -> {
            CoreRouter.getInstance().myActivitySetting();
        });
        mSToolBar.addRightView(linearLayout, 24);
    }

    /**
     * 删除右边的图标
     */
    private void removeToolBarRightView() {

        // This does nothing before the first icon has been inflated.
        if (linearLayout != null) {
            mSToolBar.removeRightView(linearLayout);
        }
    }
}
