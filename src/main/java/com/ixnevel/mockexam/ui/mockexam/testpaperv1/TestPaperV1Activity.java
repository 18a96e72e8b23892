package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

/**
 * All behaviour comes from BaseTestPaperV1Activity; this subclass adds nothing of its own.
 */
public class TestPaperV1Activity extends BaseTestPaperV1Activity {
}
