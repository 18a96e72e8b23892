/*
 * Route-registered entry point for the records screen; it adds no behaviour to
 * BaseMockExamRecordsActivity, whose static starters launch this class.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;

@Route(path = RouterUrl.MOCK_EXAM_ACTIVITY_RECORDS)
public class MockExamRecordsActivity extends BaseMockExamRecordsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
