/*
 * Uploads a composed dubbing file to Alibaba Cloud OSS in a fixed chain. getCloudStorageList
 * fetches the storage list, its success fetches an STS token, and that success builds the OSS
 * client in initOSS, which then calls upload. Each step stores its result in a field that the next
 * step reads, and only the first storage entry is used. A failure at any step closes the loading
 * dialog, shows a toast and reports onSaveFailed. A finished upload reports onSaveDubbing with an
 * http URL built from bucket, endpoint and object key.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DubbingOss {
    private OSS mOss;
    private List<CloudStorageEntity> mCloudStorageEntities;
    private CloudStorageTokenEntity mCloudStorageTokenEntity;
    private VideoDubbingEntity mVideoDubbingEntity;
    /**
     * Filled lazily by getUUID and getDate, where empty means not yet generated. They are never
     * reset, so later uploads by the same instance reuse them.
     */
    private String mUUID = "";
    private String mDate = "";
    /**
     * May be null; each call on it is null-checked.
     */
    private IOSSTaskTimerListener taskTimerListener;

    public interface IOSSTaskTimerListener {
        void onOssTaskTimerStart();

        void onSaveFailed(String msg);

        void onSaveDubbing(String filePath);
    }

    public DubbingOss(IOSSTaskTimerListener taskTimerListener) {
        this.taskTimerListener = taskTimerListener;
    }

    /**
     * 1 获取云存储列表
     */
    public void getCloudStorageList(final VideoDubbingEntity info, final Context context) {
        // Stored for upload and the key builders, which read its videoKey, saveComposePath and
        // subtitle list.
        mVideoDubbingEntity = info;
        DialogUtilsV1.showLoadingDialog(context,"正在上传请稍后...");
        RequestUtil instance = RequestUtil.newInstance();
        instance.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum requesttypeenum, List<CloudStorageEntity> data) {
                mCloudStorageEntities = data;
                getCloudStorageToken(context);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
                if (taskTimerListener != null) {
                    taskTimerListener.onSaveFailed("请求OSS存储异常，请重新提交");
                }
            }
        };
        instance.getCloudStorageList(BuildConfigs.getInstance().getAccessToken());
    }

    /**
     * 2 获取存储token
     */
    private void getCloudStorageToken(final Context context) {
        RequestUtil instance = RequestUtil.newInstance();
        instance.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requesttypeenum, CloudStorageTokenEntity data) {
                LogUtils.debug("getCloudStorageToken: success");
                mCloudStorageTokenEntity = data;
                initOSS(context);
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.debug("err getCloudStorageToken: " + msg);
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
                if (taskTimerListener != null) {
                    taskTimerListener.onSaveFailed("请求OSS token 异常，请重新提交");
                }
            }
        };
        // The list must hold at least one entry; only the first entry's cloud type is sent.
        instance.getCloudStorageToken(BuildConfigs.getInstance().getAccessToken(), mCloudStorageEntities.get(0).cloudType);
    }

    /**
     * 3 初始化oss
     */
    private void initOSS(Context context) {
        if (taskTimerListener != null) {
            // The listener hears that the upload phase is starting before the client is built and
            // the object is put.
            taskTimerListener.onOssTaskTimerStart();
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                mCloudStorageTokenEntity.credentials.accessKeyId,
                mCloudStorageTokenEntity.credentials.accessKeySecret,
                mCloudStorageTokenEntity.credentials.securityToken);
        // The endpoint comes from the list step and the credentials from the token step. The call
        // order ensures both are set by now.
        // An endpoint given by address is sent the bucket's host name as its Host header.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(mCloudStorageEntities.get(0).cloudStorageBucket + "." + mCloudStorageEntities.get(0).cloudEndpoint);
        // The client uses the first entry's endpoint; upload runs straight after because the
        // client is created only here.
        mOss = new OSSClient(context, mCloudStorageEntities.get(0).cloudEndpoint, credentialProvider, conf);
        upload(context);
    }

    /**
     * 计算本次提交总分
     */
    private float calculateOverAll() {
        // Sums overall only for evaluated subtitles but divides by the full list size, so
        // unevaluated lines count as zero. For example, evaluated scores "80" and "90" plus one
        // unevaluated line give 170 / 3 ≈ 56.67, which is then passed through stringFormatFloat
        // again.
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        float value = 0;
        for (int i = 0; i < videoSubtitleList.size(); i++) {
            if (videoSubtitleList.get(i).isEvaluation) {
                value += XSNumberFormatUtils.stringFormatFloat(videoSubtitleList.get(i).overall);
            }
        }
        return XSNumberFormatUtils.stringFormatFloat(String.valueOf(value / videoSubtitleList.size()));
    }

    public void upload(Context context) {
        // Puts the file at saveComposePath into the first entry's bucket under the generated
        // object key; mOss must already have been set by initOSS.
        PutObjectRequest request = new PutObjectRequest(mCloudStorageEntities.get(0).cloudStorageBucket, aliyunFileKey(), mVideoDubbingEntity.saveComposePath);
        // Parameters sent with the upload for the server callback. dub_file_key repeats the object
        // key, and the two match because the UUID and date are cached.
        request.setCallbackParam(new HashMap<String, String>() {
            {
                put("access_token", BuildConfigs.getInstance().getAccessToken());
                put("video_key", mVideoDubbingEntity.videoKey);
                put("average", String.valueOf(calculateOverAll()));
                put("app_id", BuildConfigs.getInstance().getAppId());
                put("dub_file_key", aliyunFileKey());
                put("dub_subtitle_score", "pingce");
                put("cloud_type", mCloudStorageEntities.get(0).cloudType);
                put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
                put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
                put("cloud_weight", "" + mCloudStorageEntities.get(0).cloudWeight);
                put("cloud_max_retry", "" + mCloudStorageEntities.get(0).cloudMaxRetry);
            }
        });
        request.setProgressCallback((request1, currentSize, totalSize) ->
                LogUtils.debug("currentSize: " + currentSize + " totalSize: " + totalSize));
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                LogUtils.debug("数据上传阿里服务器成功");
                if (taskTimerListener != null) {
                    // Success reports the full URL of the uploaded object rather than the bare
                    // key.
                    taskTimerListener.onSaveDubbing(fileKey());
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException,
                                  ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.debug(serviceException.getErrorCode());
                    LogUtils.debug(serviceException.getRequestId());
                    LogUtils.debug(serviceException.getHostId());
                    LogUtils.debug(serviceException.getRawMessage());
                }
                // The toast prefers the service's raw message, then the client exception's
                // message, and otherwise shows an empty reason.
                String failMessage = serviceException != null ? serviceException.getRawMessage()
                        : (clientException != null ? clientException.getMessage() : "");
                ToastUtils.showShort("上传失败：" + failMessage);
                DialogUtilsV1.closeLoadingDialog();
                if (taskTimerListener != null) {
                    taskTimerListener.onSaveFailed("文件提交失败，请重新提交");
                }
            }
        });
    }

    public String fileKey() {
        String bucket = mCloudStorageEntities.get(0).cloudStorageBucket;
        String path = mCloudStorageEntities.get(0).cloudEndpoint;
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(bucket);
        sb.append(".");
        sb.append(path);
        sb.append("/");
        setDubFileKey(sb);
        return sb.toString();
    }


    /**
     * 阿里云对象键：appId/yyyy-MM/dd/videoKey md5 的前2位/videoKey md5 的第3、4位/uuid + videoKey.mp3
     */
    private String aliyunFileKey() {
        StringBuilder sb = new StringBuilder();
        setDubFileKey(sb);
        return sb.toString();
    }

    /**
     * Appends appId, date, the first two MD5 characters, the next two, then UUID plus video key
     * plus ".mp3", separated by slashes; with date segments D, MD5 starting "abcd", UUID u and
     * video key v this gives appId/D/ab/cd/uv.mp3.
     */
    private void setDubFileKey(StringBuilder sb) {
        String appName = BuildConfigs.getInstance().getAppId();
        String date = getDate();
        String userId = mVideoDubbingEntity.videoKey;
        String md5 = MD5Tools.MD5(userId);

        String one = "";
        String two = "";
        // With an empty MD5 both hash segments stay empty, which leaves adjacent slashes in the
        // key.
        if (!TextUtils.isEmpty(md5)) {
            one = md5.substring(0, 2);
            two = md5.substring(2, 4);
        }
        String videoKey = getUUID() + mVideoDubbingEntity.videoKey + ".mp3";
        sb.append(appName)
                .append("/")
                .append(date)
                .append("/")
                .append(one)
                .append("/")
                .append(two)
                .append("/")
                .append(videoKey);
    }

    private String getUUID() {
        // Generated on first use and then kept, so the object key, the callback parameter and the
        // returned URL all share it.
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    private String getDate() {
        // The yyyy-MM/dd pattern puts a slash inside the date, so it fills two path segments;
        // caching keeps it fixed even if the upload runs past midnight.
        if ("".equals(mDate) || mDate == null) {
            Date date = new Date();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM/dd");
            mDate = sf.format(date);
        }
        return mDate;
    }
}
