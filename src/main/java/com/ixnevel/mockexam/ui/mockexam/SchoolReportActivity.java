/*
 * Puts BaseSchoolReportActivity under the school report route and adds nothing else.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_SCHOOL_REPORT)
public class SchoolReportActivity extends BaseSchoolReportActivity {
}
