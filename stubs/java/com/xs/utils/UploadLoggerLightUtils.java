/* Stand-in for the speech-evaluation SDK's UploadLoggerLightUtils (SDK not served by any registry). */
package com.xs.utils;

import com.core.entity.ServiceConfigEntity;

/**
 * Holds the identity the SDK reports with (app key, device, warrant, user) and the service config
 * from the gate. No crash or route report leaves the device in this build: the messages go to
 * LocalLog, and automatic crash upload stays off.
 */
public class UploadLoggerLightUtils {
    private static final String TAG = "UploadLoggerLight";
    private static volatile UploadLoggerLightUtils sInstance;
    private final String mAppKey;
    private final String mDeviceId;
    private String mWarrantId;
    private String mUserId;
    private ServiceConfigEntity mServiceConfigEntity;

    private UploadLoggerLightUtils(String appKey, String deviceId, String warrantId) {
        mAppKey = appKey;
        mDeviceId = deviceId;
        mWarrantId = warrantId;
    }

    /** Null until newInstance has run. */
    public static UploadLoggerLightUtils getInstance() {
        return sInstance;
    }

    public static UploadLoggerLightUtils newInstance(String appKey, String deviceId, String warrantId) {
        sInstance = new UploadLoggerLightUtils(appKey, deviceId, warrantId);
        return sInstance;
    }

    public ServiceConfigEntity getServiceConfigEntity() {
        return mServiceConfigEntity;
    }

    public void setServiceConfigEntity(ServiceConfigEntity serviceConfigEntity) {
        mServiceConfigEntity = serviceConfigEntity;
    }

    public void setWarrantId(String warrantId) {
        mWarrantId = warrantId;
    }

    public void setUsertId(String userId) {
        mUserId = userId;
    }

    public boolean isAutoUploadCrash() {
        return false;
    }

    public void sendTaskIdMsg(String msg) {
        LocalLog.i(TAG, who() + " task: " + msg);
    }

    public void sendRoutResultMsg(String url, String response) {
        LocalLog.i(TAG, who() + " route " + url + " -> " + response);
    }

    public void sendRouteErrMsg(String url, String error) {
        LocalLog.w(TAG, who() + " route " + url + " failed: " + error);
    }

    private String who() {
        return "[" + mAppKey + "/" + mDeviceId + "/" + mWarrantId + "/" + mUserId + "]";
    }
}
