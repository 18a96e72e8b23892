/*
 * Intent action and app id used by PayHelper.startXiaoMiActivity.
 */
package com.ixnevel.pay.pay;

public class XiaoMiConstant {
    public static final String EXTRA_ACTION = "com.xiaomi.translator.action.CREATE_ORDER_AND_PAY";
    public static final String APPID = "YOUR_XIAOMI_APP_ID";
}
