/*
 * Mutable holder for the app-side string parameters (applicationId, sig, userId, timestamp,
 * connect_id, signature and warrantId) that both Connect.ConnectParam and Start.StartParam embed.
 */
package com.ixnevel.mockexam.entity.v2;

/**
 * app参数
 */

public class ParamApp {

    /**
     * warrantId:"WARRANT_ID";
     * applicationId : APPLICATION_ID
     * sig : SIGNATURE
     * userId : USER_ID
     * timestamp : TIMESTAMP
     * connect_id:"CONNECT_ID"
     * signature:CONNECT_ID_duration_*_audiourl_*_bg_length_*_tk_*_connect_index_timestamp_applicationid
     */

    private String applicationId;
    /**
     * Every field starts null and has a plain getter and setter; nothing here derives signature or
     * sig from the other fields, so callers must set each one.
     */
    private String sig;
    private String userId;
    private String timestamp;
    private String connect_id;
    private String signature;
    private String warrantId;

    public void setWarrantId(String warrantId) {
        this.warrantId = warrantId;
    }

    public String getWarrantId() {
        return warrantId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getSig() {
        return sig;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

}
