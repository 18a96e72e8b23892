/*
 * Result of the exchange call, with uid, username and vip_endtime filled by Gson straight into the
 * private fields.
 */
package com.ixnevel.corelib.core.network.service.pay.entity;

public class XSCardPayEntity {

    private int uid;
    private String username;
    /**
     * Kept as the raw string from the response; nothing here parses it.
     */
    private String vip_endtime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
