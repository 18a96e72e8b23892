/*
 * Reads the locally kept list of mock-exam evaluations waiting to be uploaded again and passes it
 * to the attached view. The helper is fetched with the application from BuildConfigs, and the list
 * is read even when no view is attached, in which case it is dropped.
 */
package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

/**
 * @desc 再次上传管理器
 */
public class MockReUploadPresenter extends XSCommonPresenter<MockReUploadUIOption> {

    public MockReUploadPresenter() {

    }

    public void showPendingUploadMockData() {
        MockReUploadHelper mockReUploadHelper = MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication());
        List<MockReUploadEvalParamsEntity> list = mockReUploadHelper.getMockReUploadList();
        if (isAttached()) {
            mUIOption.showPendingUploadData(list);
        }
    }
}
