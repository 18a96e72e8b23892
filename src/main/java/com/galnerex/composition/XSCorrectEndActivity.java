/*
 * Shows a finished composition's text under a toolbar. The text comes from the raw string in the
 * launch intent, passed through ParseUtils.getEssayContent. Both the toolbar's left button and the
 * hardware back key go through backToRecord. When the launch flag is set, backToRecord first opens
 * the correction record screen, then posts a finish-pager event on the event bus. The activity
 * closes only when onEventHandler receives that event, so every other screen that reacts to the
 * same event closes with it.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.spot.ParseUtils;

import unnamed.TLogHelper;

public class XSCorrectEndActivity extends XSBaseActivity {
    private static final String TAG = "XSCorrectEndActivity";
    /**
     * Keys for the two extras. startActivity writes them and onInitView reads them back, so the
     * names on both sides must stay the same.
     */
    private static final String EXTRA_COMPOSITION_CONTENT = "composition_composition_content";
    private static final String EXTRA_IS_FROM_PRE = "composition_is_from_pre";
    private SToolBar sToolBar;
    private TextView tvCompositionContent;
    private boolean isFromPre;

    public static void startActivity(Context context, String content, boolean isFromPre){
        Intent intent = new Intent(context, XSCorrectEndActivity.class);
        intent.putExtra(EXTRA_COMPOSITION_CONTENT, content);
        intent.putExtra(EXTRA_IS_FROM_PRE, isFromPre);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_end;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", TAG);
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvCompositionContent = (TextView) findViewById(R.id.tvCompositionContent);
        String str = ParseUtils.getEssayContent(getIntent().getStringExtra(EXTRA_COMPOSITION_CONTENT));
        tvCompositionContent.setText(str);
        // A missing flag reads as false, so backToRecord then only posts the finish event and does
        // not open the record screen.
        isFromPre = getIntent().getBooleanExtra(EXTRA_IS_FROM_PRE, false);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> backToRecord());
    }

    /**
     * Never calls finish directly: closing depends on this activity receiving the event it posts,
     * which onEventHandler handles.
     */
    private void backToRecord(){
        if(isFromPre){
            XSCorrectRecordActivity.startActivity(this);
        }
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_FINISH_PAGER));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backToRecord();
            // Returning true consumes the key, so the default back handling does not also close
            // the screen. Back then takes the same path as the toolbar button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if(event.eventType == EventType.EVENT_FINISH_PAGER){
            finish();
        }
    }
}
