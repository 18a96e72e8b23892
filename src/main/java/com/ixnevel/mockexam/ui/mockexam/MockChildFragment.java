/*
 * Supplies the inherited child fragment's filter pop-up by delegating to YXFilterPopUpWindow with
 * inherited state.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.ixnevel.mockexam.ui.mockexam.filter.YXFilterPopUpWindow;

public class MockChildFragment extends BaseMockChildFragment {
    @Override
    protected void showViewFilterPopUpWindow(int type) {
        YXFilterPopUpWindow.showFilterCategoryPop(isHear, getActivity(), mFilterLayout, type);
    }
}
