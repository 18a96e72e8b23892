/*
 * Starts payment. When BuildConfigs reports isTopay, it routes to the VIP center through
 * CoreRouter; otherwise it shows the VIP dialog.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;

public class PayUtils {

  public static void goPay(Activity act) {
    if (BuildConfigs.getInstance().isTopay()) {
      CoreRouter.getInstance().payActivityVipCenter(act, new RouterNavCallback() {
        // Runs when the route has no target: the registered pay callback takes over, or a toast
        // says no pay page was added.
        @Override public void onLost(Postcard postcard) {
          super.onLost(postcard);
          if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
          } else {
            ToastUtils.showShort("未添加支付页面");
          }
        }
      });
    } else {
      XSDialogUtils.showVipDialog(act);
    }
  }
}
