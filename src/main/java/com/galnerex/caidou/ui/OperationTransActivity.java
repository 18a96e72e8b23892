/*
 * Full-screen prompt with a close button and a detail button, both of which finish it. The detail
 * button also posts EVENT_HYT_UPDATE_MOCK_OPERATION so other screens can react. Back is ignored,
 * so these buttons are the only way out. Whenever the screen is destroyed, the "red_dot" flag is
 * stored as true.
 */
package com.galnerex.caidou.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.base.ActivityCore;

import unnamed.StatusBarUtils;

@Route(path = RouterUrl.MAIN_ACTIVITY_OPERATION)
public class OperationTransActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and only on API level 26 (O) for translucent or floating
        // windows; other versions skip it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_operation);
        // The second argument enables light mode on the status bar.
        StatusBarUtils.setStatusBarLightMode(getWindow(), true);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };

        findViewById(R.id.id_operation_close).setOnClickListener(onClickListener);

        findViewById(R.id.id_operation_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finish(), so listeners get it while this screen is
                // still closing.
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(
                                EventType.EVENT_HYT_UPDATE_MOCK_OPERATION));
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writing the flag here sets it however the screen ends, whether by close, detail or the
        // system.
        XSSpUtil.getSingleInstance().putBoolean("red_dot", true);
    }

    /**
     * 禁止用户手动返回
     */
    @Override
    public void onBackPressed() {
        //不做处理
    }
}
