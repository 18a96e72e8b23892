/*
 * Registers BaseTestPaperV1Activity's behaviour under the mock-exam test-paper ARouter path,
 * adding nothing of its own.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_TEST_PAPER)
public class TestPaperV1Activity extends BaseTestPaperV1Activity {
}
