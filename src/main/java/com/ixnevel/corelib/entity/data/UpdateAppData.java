/*
 * Holds an app-update record: platform, app id, latest version, download URL, description and a
 * force flag kept as a string, with isForce turning that flag into a boolean.
 */
package com.ixnevel.corelib.entity.data;

import android.text.TextUtils;

public class UpdateAppData {

    private String id;
    private String mobil_sys;
    /**
     * Kept as the raw string value; isForce is the only method here that interprets it.
     */
    private String is_force;
    private String app_id;
    private String latest_version;
    private String down_url;
    private String description;

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    /**
     * Returns true only when is_force is exactly "1". null, "0", "01" and " 1" all give false, and
     * TextUtils.equals handles the null case without throwing.
     */
    public boolean isForce() {
        return TextUtils.equals(is_force, "1");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobil_sys() {
        return mobil_sys;
    }

    public void setMobil_sys(String mobil_sys) {
        this.mobil_sys = mobil_sys;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
