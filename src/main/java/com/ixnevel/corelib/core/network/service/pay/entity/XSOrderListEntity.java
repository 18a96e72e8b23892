package com.ixnevel.corelib.core.network.service.pay.entity;

/** TODO-H5 */
public class XSOrderListEntity {
}
