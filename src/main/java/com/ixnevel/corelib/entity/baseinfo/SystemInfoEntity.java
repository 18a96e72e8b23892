/*
 * Groups the nested base-info parts, each of which, like this class, implements Serializable, so
 * the record can be serialized as a whole; only app_id is renamed from its JSON key.
 */
package com.ixnevel.corelib.entity.baseinfo;

import com.google.gson.annotations.SerializedName;

/**
 * One app's base info (hosts, images, texts, names).
 */
public class SystemInfoEntity implements java.io.Serializable {
    public SystemUrlEntity url;
    public SystemImageEntity image;
    public SystemColorEntity color;
    public SystemTextEntity text;
    public SystemAppsEntity apps;
    @SerializedName("app_id")
    public String appId;
}
