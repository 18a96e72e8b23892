/*
 * Builds the fixed troubleshooting list and hands it to the attached view.
 */
package com.galnerex.interactive.netcheck.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetHelpEntity;
import com.galnerex.interactive.netcheck.view.NetHelpUIOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Network help: what to try when the check fails, as section headers (String) and tips
 * (NetHelpEntity).
 */
public class NetHelpPresenter extends XSCommonPresenter<NetHelpUIOption> {

    public void formatData() {
        // One list mixes String section headers with NetHelpEntity tips, each header directly
        // before its tip, so the view must tell rows apart by type. Nothing is shown when no view
        // is attached.
        List<Object> list = new ArrayList<>();
        list.add("Wi-Fi 网络");
        list.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_4g_to_wifi, R.drawable.ssound_ic_practice_no_wifi,
                "确认已连接 Wi-Fi", "连接不稳定时，可靠近路由器或重启路由器"));
        list.add("移动网络");
        list.add(NetHelpEntity.createEntity(R.drawable.ssound_ic_wifi_to_4g, R.drawable.ssound_ic_no_net,
                "确认已打开移动数据", "在系统设置中允许本应用使用移动数据"));
        if (isAttached()) {
            mUIOption.showData(list);
        }
    }
}
