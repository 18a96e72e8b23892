package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.interactive.ui.adapter.XSWordPreviewDelegate;
import com.galnerex.mrouter.RouterUrl;

import unnamed.ItemViewDelegate;

/**
 * Word preview: the sentence preview's screen with the word rows (XSWordPreviewDelegate) and the
 * word evaluation (type 0).
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_WORDS_PREVIEW)
public class XSWordPreviewActivity extends XSSentencePreviewActivity {

  @Override protected ItemViewDelegate createPreviewDelegate() {
    XSWordPreviewDelegate delegate = new XSWordPreviewDelegate(this);
    delegate.setListener((body, model) -> {
      if (!isFinishing()) {
        mCoreHandler.evalSuccess(body, model);
      }
    });
    return delegate;
  }

  @Override protected int getPreviewType() {
    return 0;
  }
}
