/*
 * Mock exam home fragment that customises the inherited toolbar. The centre and right views are
 * hidden, and the left view shows the configured mock-exam title in black. A fast network check
 * decides whether a history entry that opens MockExamRecordsActivity is added on the right, and
 * the no-network view is toggled to match.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.galnerex.mrouter.core.BuildConfigs;

@SuppressWarnings("FieldCanBeLocal")
public class MockExamFragment extends BaseMockExamFragment {
    /**
     * toolbar作业历史
     */
    private View linearLayout;

    @Override
    protected void initToolBarValue() {
        View mCenterView = mSToolBar.getCenterView();
        if (mCenterView != null) {
            mCenterView.setVisibility(View.GONE);
        }
        View mRightView = mSToolBar.getRightView();
        if (mRightView != null) {
            mRightView.setVisibility(View.GONE);
        }
        View mLeftView = mSToolBar.getLeftView();
        if (mLeftView != null) {
            mSToolBar.addTextItem((LinearLayout) mLeftView, null, BuildConfigs.getInstance().getMockExamText(), 0,
                    getResources().getColor(R.color.ssound_black), 24);
        }
    }

    /**
     * The inflated view is kept in linearLayout so removeToolBarRightView can later detach it from
     * the toolbar.
     */
    private void addToolBarRightView() {
        linearLayout = LayoutInflater.from(mActivity).inflate(R.layout.ssound_toolbar_mock_exam_layout, null);
        View backHistory = linearLayout.findViewById(R.id.toolbar_item_work_history);
        backHistory.setOnClickListener(view -> {
            MockExamRecordsActivity.startActivity(getActivity());
        });
        //设置右边布局
        mSToolBar.addRightView(linearLayout, 24);
    }

    private void removeToolBarRightView() {
        // While linearLayout is null no entry was added, so there is nothing to remove.
        if (linearLayout != null) {
            //删除右边布局
            mSToolBar.removeRightView(linearLayout);
        }
    }

    @Override
    protected boolean setSToolBarStatus() {
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            addToolBarRightView();
            return true;
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            removeToolBarRightView();
            return false;
        }
    }

    @Override
    protected void setListener() {

    }

}
