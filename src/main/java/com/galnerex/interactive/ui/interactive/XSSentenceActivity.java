package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

/**
 * Sentence reading: the reading screen over a sentence category (2); the scores colour each word
 * of the sentence and the preview is the sentence preview.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_SENTENCE)
public class XSSentenceActivity extends XSWordActivity {
}
