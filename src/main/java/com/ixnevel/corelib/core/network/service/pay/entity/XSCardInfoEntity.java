/*
 * Gson target for getCardInfo: a goods name and an int state.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

public class XSCardInfoEntity {
    public String good_name;
    public int state;
}
