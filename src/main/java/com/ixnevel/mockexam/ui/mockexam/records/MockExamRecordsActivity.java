package com.ixnevel.mockexam.ui.mockexam.records;

import android.os.Bundle;

/**
 * Concrete target of startActivity. It adds no behaviour of its own.
 */
public class MockExamRecordsActivity extends BaseMockExamRecordsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
