package com.ixnevel.corelib.entity.baseinfo;

/**
 * The texts of the base info.
 */
public class SystemTextEntity implements java.io.Serializable {
    public String company_info;
}
