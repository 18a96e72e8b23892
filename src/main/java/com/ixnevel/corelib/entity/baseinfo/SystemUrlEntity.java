package com.ixnevel.corelib.entity.baseinfo;

/**
 * The hosts of the base info: api, api2 and the h5 pages (m).
 */
public class SystemUrlEntity implements java.io.Serializable {
    public String api;
    public String api2;
    public String m;
}
