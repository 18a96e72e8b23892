package com.ixnevel.corelib.entity;

/**
 * The result of an Alipay payment.
 */
public class ALIPayResultEntity {
    public String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }
}
