package com.ixnevel.corelib.entity.baseinfo;

/**
 * The app's name and icon in the base info.
 */
public class SystemAppsEntity implements java.io.Serializable {
    public String appName;
    public String appIcon;
}
