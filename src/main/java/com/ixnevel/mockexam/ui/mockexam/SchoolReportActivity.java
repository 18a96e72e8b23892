package com.ixnevel.mockexam.ui.mockexam;

/**
 * Adds nothing; all behaviour comes from BaseSchoolReportActivity.
 */
public class SchoolReportActivity extends BaseSchoolReportActivity {
}
