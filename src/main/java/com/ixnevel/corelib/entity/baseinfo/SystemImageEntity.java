package com.ixnevel.corelib.entity.baseinfo;

/**
 * The logos of the base info.
 */
public class SystemImageEntity implements java.io.Serializable {
    public String logo_about;
    public String logo_login;
}
