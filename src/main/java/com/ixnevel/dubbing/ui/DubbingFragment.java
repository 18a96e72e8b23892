/*
 * Sets up the toolbar for a dubbing tab. The left side is titled "配音" in black at size 24, the
 * centre and right views are hidden, and a history button is added only while the network is up.
 * setToolBarStatus also shows or hides the no-network view, and it returns true only when the
 * network check passes.
 */
package com.ixnevel.dubbing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mod_dub.R;

public class DubbingFragment extends BaseDubbingFragment {
    private View linearLayout;

    @Override
    protected boolean setToolBarStatus() {
        // When online, the no-network view is hidden and a newly inflated history button is added.
        // When offline, the view is shown and the last added button is removed.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            addToolBarRightView();
            return true;
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            removeToolBarRightView();
        }
        return false;
    }

    @Override
    protected void initToolBarValue() {
        View centerView = mStoolBar.getCenterView();
        if (centerView != null) {
            centerView.setVisibility(View.GONE);
        }
        View rightView = mStoolBar.getRightView();
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
        View leftView = mStoolBar.getLeftView();
        if (leftView != null) {
            int resColor = getResources().getColor(R.color.ssound_black);
            LinearLayout leftLayout = (LinearLayout) leftView;
            mStoolBar.setItemContent(leftLayout, null, "配音", 0, resColor, 24.0F);
        }
    }

    /**
     * 设置toolbar 的 listener
     */
    @Override
    protected void setToolBarListener() {

    }

    private void addToolBarRightView() {
        // The inflated layout is kept in linearLayout so removeToolBarRightView can take it off
        // again.
        linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.ssound_toolbar_dubbing_layout, null);
        linearLayout.findViewById(R.id.toolbar_item_dubbing_history).setOnClickListener((view) -> {
            DubbingHistoryActivity.startActivity(getActivity());
        });
        mStoolBar.addRightView(linearLayout, 24);
    }

    private void removeToolBarRightView() {
        // Nothing is removed if no button has been added yet.
        if (linearLayout != null) {
            mStoolBar.removeRightView(linearLayout);
        }
    }
}
