/*
 * Finds a reachable endpoint address for the device and hands it to a listener or caller. It first
 * fetches an entry_param_config document from the configured hosts and parses a list of endpoints
 * from it. Entries that are raw IPs are health-checked directly. Entries that are host names are
 * first resolved through an HTTP DNS resolver. A blocking path (getUsableIp, getUsableWss, and the
 * startWssCheck loop) returns its result directly. A callback path (getCurrentUsableIp,
 * updateWssUrlWithTimer) runs on the pool and steps through the shared index fields, reporting to
 * HttpDnsListener under a 10 s failure timer. Both paths share UsableIpCache.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.entity.ServiceConfigEntity;
import com.core.entity.StaticGingerEndpointsEntity;
import com.xs.utils.IpUtils;
import com.xs.utils.JsonUtils;
import com.xs.utils.LocalLog;
import com.xs.utils.UploadLoggerLightUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpDnsListener;
import unnamed.ResponseCallback;
import unnamed.UsableIpCache;

public class HttpDNS2 {

    private static final String TAG = "HttpDns2";

    /**
     * Pairs each reported outcome with the one after it. A result reaches the listener only while
     * this is false, and reporting sets it true; the next result just flips it back to false.
     * Example: a success at 3 s is reported and sets true, then the 10 s timer's failure resets it
     * to false without reporting. Each round's timer starts a fresh flag, so a new round within
     * those 10 s is not paired with the earlier round's timer.
     */
    private volatile AtomicBoolean isReturnIp = new AtomicBoolean(false);

    /** The engine's gate and resolver host: a setting that points at this machine. */
    private static final String GATE_HOST = System.getProperty("caidou.speech.gate", "127.0.0.1");

    /**
     * Release host lists, picked by both constructors according to isControlDevice. Each list
     * holds just GATE_HOST, so one pollingDomainNameUrl round has a single host to try.
     */
    public static final String[] NATIVE_URLS_RELEASE = {GATE_HOST};
    public static final String[] CONTROL_NATIVE_URLS_RELEASE = {GATE_HOST};
    /**
     * Debug counterparts of the lists above; the constructors shown select only the release lists.
     */
    public static final String[] NATIVE_URLS_DEBUG = {"trial.cloud.vendor.example"};

    public static final String[] CONTROL_NATIVE_URLS_DEBUG = {"ginger-trial.api.cloud.vendor.example"};

    /**
     * Resolver servers tried in order by httpDnsReqeust; once all fail, failure is reported.
     */
    private static final String[] SERVER_IP = {GATE_HOST};

    /**
     * Chooses the https or http scheme for the resolver query in httpDnsReqeust, and is also
     * passed to userAliYunDNS on the blocking path.
     */
    private boolean mIsHttpsDNSRequest;

    private ExecutorService mExecutorService;
    /**
     * Config hosts for the callback path, walked in order by mCurrentDomainNameIndex.
     */
    private String[] mDomainNameArr = {};
    private String userId;
    /**
     * Endpoint list from the most recently parsed config, walked by mCurrentIpIndex in
     * updateWssUrl. It starts empty, so updateWssUrl on a fresh instance goes straight to the host
     * list.
     */
    private ArrayList<String> mWssList;
    /**
     * Index of the next config host to query. It moves up one after each request is queued, and is
     * reset to 0 when it runs past the end.
     */
    private int mCurrentDomainNameIndex;
    /**
     * Index of the next entry in mWssList. getNewUrls resets it to 0 for each new list.
     */
    private int mCurrentIpIndex;
    private Context mContext;
    private String mAppKey;
    private String mAccountId;
    private String mDeviceId;
    private String mWarrantId;
    private final static boolean IS_DEBUG = false;
    /**
     * Length of the failure timer that startTimer arms for each callback round.
     */
    private final static long COUNT_DOWN_TIME = 10 * 1000;
    private final static String SPLIT = "_Vendor_";

    public static final String[] VERIFY_HOST_NAME_ARRAY = {};
    private boolean mIsControlDevice;
    /**
     * Set while a startWssCheck loop is running, so a second call returns instead of queuing
     * another loop.
     */
    private volatile boolean isCheckingWss = false;

    private HttpDnsListener mHttpDnsListener;
    /**
     * Only this constructor creates the UploadLoggerLightUtils instance that later getInstance
     * calls read.
     */
    public HttpDNS2(Context context, String appKey, String userid, String accountId, String deviceId, String warrantId, boolean isControlDevice, boolean isHttpsDNSRequest) {
        mWssList = new ArrayList<>();
        // Only two threads: the startWssCheck loop holds one for its whole wait, and queued
        // requests then share the other.
        mExecutorService = Executors.newFixedThreadPool(2);
        mContext = context;
        mAppKey = appKey;
        userId = userid;
        mAccountId = accountId;
        mDeviceId = deviceId;
        mWarrantId = warrantId;
        mIsControlDevice = isControlDevice;
        mIsHttpsDNSRequest = isHttpsDNSRequest;
        mDomainNameArr = isControlDevice ? CONTROL_NATIVE_URLS_RELEASE : NATIVE_URLS_RELEASE;
        mCurrentDomainNameIndex = 0;
        mCurrentIpIndex = 0;
        UploadLoggerLightUtils.newInstance(mAppKey, deviceId, warrantId);
    }

    /**
     * Uses a fixed account id and an empty warrant id. userId is left null, which string
     * concatenation writes as "null" in the userid query parameter.
     */
    public HttpDNS2(Context context, String appKey, String deviceId, boolean isControlDevice, boolean isHttpsDNSRequest) {
        mWssList = new ArrayList<>();
        mExecutorService = Executors.newFixedThreadPool(2);
        mContext = context;
        mAppKey = appKey;
        mAccountId = "187654";
        mDeviceId = deviceId;
        mWarrantId = "";
        mIsControlDevice = isControlDevice;
        mIsHttpsDNSRequest = isHttpsDNSRequest;
        mDomainNameArr = isControlDevice ? CONTROL_NATIVE_URLS_RELEASE : NATIVE_URLS_RELEASE;
        mCurrentDomainNameIndex = 0;
        mCurrentIpIndex = 0;
    }

    /**
     * The listener is read on pool and timer threads, so it should be set before any check or
     * round starts, or early results have nowhere to go.
     */
    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        mHttpDnsListener = httpDnsListener;
    }

    /**
     * 开启一个线程一直寻找可用的ip
     */
    public void startWssCheck(){
        if(isCheckingWss){
            LocalLog.w(TAG, " 网络健康寻址检测中..... ");
            return;
        }
        isCheckingWss = true;
        // The loop holds a pool thread for its whole life. Each pass calls the blocking
        // getUsableIp, and an empty result leads to a 10 s sleep before the next pass.
        mExecutorService.execute(()->{
            while(isCheckingWss){
                LocalLog.w(TAG, "in check valid wss url ..... ");
                String mWss = getUsableIp();
                if(!TextUtils.isEmpty(mWss)){
                    // The flag is cleared before the listener is called, so the listener can start
                    // a new check itself.
                    isCheckingWss = false;
                    // 返回可用的数据
                    HttpDnsListener listener = mHttpDnsListener;
                    if(listener != null){
                        listener.httpDNSDataSuccess(mWss);
                    }
                    return;
                }
                // An interrupt only cuts the sleep short; the flag stays true, so the loop keeps
                // going.
                try {
                    //走完一轮都寻址失败后，阻塞当前线程一段时间
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Blocking lookup that first health-checks each config host itself. If none passes, it fetches
     * each host's config and health-checks the listed endpoints as given, with no DNS step. It
     * returns the first healthy address, or "" when none passes.
     */
    public String getUsableWss() {
        String wss = "";
        for (String url : mDomainNameArr) {
            wss = isHealthIp(url);
            if (!TextUtils.isEmpty(wss)) {
                return wss;
            }
        }
        for (String url : mDomainNameArr) {
            // This is the same config query that the other three request builders in this class
            // construct. The init_servers=static flag is added only for control devices.
            String requestUrl =   "https://" + url + "/entry_param_config" + "?application_id=" + mAppKey + "&client_type=app" + (mIsControlDevice ? "&init_servers=static" : "") + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId + "&userid=" + userId;
            Log.i("juese", " url  " +requestUrl);
            String json = HttpConnectHelper.getNetWorkResponseData(null, requestUrl);
            if (!TextUtils.isEmpty(json)) {
                BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(json, mIsControlDevice);
                ServiceConfigEntity serviceConfigEntity = JsonUtils.parseServiceConfigJson(json);
                if (basicUrlsEntity != null) {
                    UploadLoggerLightUtils.getInstance().setServiceConfigEntity(serviceConfigEntity);
                    List<String> wssList = getWssList(basicUrlsEntity);
                    // A missing or empty endpoint list sends the loop on to the next config host.
                    if (getWssList(basicUrlsEntity) != null && wssList.size() > 0) {
                        for (String mWss : wssList) {
                            wss = isHealthIp(mWss);
                            if (!TextUtils.isEmpty(wss)) {
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(wss)) {
                            return wss;
                        }
                    }
                }
            }
        }
        return wss;
    }

    /**
     * Blocking lookup used by startWssCheck. A cached IP that still passes the health check is
     * returned without any config fetch. Otherwise each host's config is fetched and its endpoints
     * are tried in order; the first healthy one ends both loops.
     */
    public String getUsableIp() {
        String usefulWss = UsableIpCache.getInstance(mContext).getIp();
        if (!TextUtils.isEmpty(usefulWss)) {
            //如果设备在局域网下 让设备使用本地的ip返回
            String wss = isHealthIp(usefulWss);
            if (!TextUtils.isEmpty(wss)) {
                return usefulWss;
            }
        }
        Log.i("juese", " startTime " + System.currentTimeMillis());
        String wss = "";
        for (String url : mDomainNameArr) {
            String requestUrl = "https://" + url + "/entry_param_config" + "?application_id=" + mAppKey + "&client_type=app" + (mIsControlDevice ? "&init_servers=static" : "" )   + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId + "&userid=" + userId;
            Log.i("juese", " url  " +requestUrl);
            String json = HttpConnectHelper.getNetWorkResponseData(null, requestUrl);
            if (!TextUtils.isEmpty(json)) {
                BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(json, mIsControlDevice);
                ServiceConfigEntity serviceConfigEntity = JsonUtils.parseServiceConfigJson(json);
                if (basicUrlsEntity != null) {
                    UploadLoggerLightUtils.getInstance().setServiceConfigEntity(serviceConfigEntity);
                    List<String> wssList = getWssList(basicUrlsEntity);
                    if (getWssList(basicUrlsEntity) != null && wssList.size() > 0) {
                        for (String mUrl : wssList) {
                            // Raw IPs are checked as they are. Names are first resolved through
                            // SERVER_IP, and the IP that comes back is checked instead.
                            if(IpUtils.isIp(mUrl)){
                                wss = isHealthIp(mUrl);
                            }else {
                                //接口是域名时，阿里云域名解析获取ip
                                String aliDNSIp =  HttpConnectHelper.userAliYunDNS(mIsHttpsDNSRequest,mUrl, mAccountId, SERVER_IP);
                                if(TextUtils.isEmpty(aliDNSIp)){
                                    // An unresolvable name is skipped. wss is still "" at this
                                    // point, because any earlier non-empty value would already
                                    // have broken the loop.
                                    continue;
                                }else{
                                    wss = isHealthIp(aliDNSIp);
                                }
                            }

                            if (!TextUtils.isEmpty(wss)) {
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(wss)) {
                            break;
                        }
                    }
                }
            }
        }
        Log.i("juese", "  endTime " + System.currentTimeMillis());
        // saveIp is called even when no endpoint passed, so an empty string is stored as well.
        UsableIpCache.getInstance(mContext).saveIp(wss);
        return wss;
    }

    /**
     * Turns the boolean health check into the address itself or "", so callers only need to test
     * for emptiness.
     */
    private String isHealthIp(String ip) {
        boolean healthIp = HttpConnectHelper.isHealthIp(ip);
        if (!healthIp) {
            return  "";
        }
        return ip;
    }

    /**
     * Control devices read the static endpoint section, and other devices read the regular one.
     * The method returns null when that section is missing; the list inside the section may itself
     * be null.
     */
    private List<String> getWssList(BasicUrlsEntity basicUrlsEntity) {
        List<String> wssList;
        if (mIsControlDevice) {

            StaticGingerEndpointsEntity staticGingerEndpointsEntity = basicUrlsEntity.getStaticGingerEndpoints();
            if (staticGingerEndpointsEntity == null) {
                return null;
            }
            wssList = staticGingerEndpointsEntity.getWss();

        } else {
            GingerEndpointsEntity gingerEndpointsEntity = basicUrlsEntity.getGingerEndpoints();
            if (gingerEndpointsEntity == null) {
                return null;
            }
            wssList = gingerEndpointsEntity.getWss();
        }
        return wssList;
    }

    /**
     * Entry point for the callback path. The timer is armed first, so a result and the 10 s
     * failure share one round. With a cached domain-IP pair, the config is re-fetched by IP to
     * decide whether the pair still holds. A cached value that does not split into two parts falls
     * back to polling the hosts, and the value is dropped.
     */
    public void getCurrentUsableIp() {
        startTimer();
        if (isHaveUsableIp()) {
            String domainNameIp = UsableIpCache.getInstance(mContext).getDomainIp();
            String[] domainNameIpArr = domainNameIp.split(SPLIT);
            if (domainNameIpArr.length >= 2) {
                String domainName = domainNameIpArr[0];
                String ip = domainNameIpArr[1];
                LocalLog.w(TAG, "domainName: " + domainName + "   ip: " + ip);
                recursionGetEvaluatingUrlsByIp(ip, domainName);
            } else {
                pollingDomainNameUrl();
                // clear runs on this thread right after the first host request has been queued.
                UsableIpCache.getInstance(mContext).clear();
            }
        } else {
            pollingDomainNameUrl();
        }
    }

    /**
     * Each call starts a request to the current host and then advances the index. Once the index
     * passes the end, it resets to 0 and reports failure. Example with one host: the first call
     * requests index 0 and moves to 1. If that request fails, the next call sees 1 >= 1, resets,
     * and calls httpDNSDataFail.
     */
    private void pollingDomainNameUrl() {
        LocalLog.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + "  mDomainNameArr size: " + mDomainNameArr.length);
        if (mCurrentDomainNameIndex >= mDomainNameArr.length) {
            mCurrentDomainNameIndex = 0;
            httpDNSDataFail();
            return;
        }
        getNewEvaluatingUrls();
        //每次使用url，就把下标往下挪1位
        mCurrentDomainNameIndex++;
    }

    /**
     * A fetched config body goes to getNewUrls for parsing.
     */
    private void getNewEvaluatingUrls() {
        recursionGetEvaluatingUrls(new ResponseCallback() {

            @Override
            public void responseSuccess(String data) {
                getNewUrls(data);
            }

            @Override
            public void responseFail() {
                getNewUrls("");
            }
        });
    }

    /**
     * Builds the config URL for the current host. A failed request, or any exception while
     * building or queuing it, moves on to the next host through pollingDomainNameUrl.
     */
    private void recursionGetEvaluatingUrls(ResponseCallback responseCallback) {
        Log.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + " urls: " + Arrays.toString(mDomainNameArr));
        try {

            String host = null;
            String currentNativeUrl =  "https://" + mDomainNameArr[mCurrentDomainNameIndex] + "/entry_param_config" + "?application_id=" + mAppKey + "&client_type=app" + (mIsControlDevice ? "&init_servers=static" : "")  + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId + "&userid=" + userId;
            basicReqeust(host, currentNativeUrl, new ResponseCallback() {

                @Override
                public void responseSuccess(String data) {
                    if (responseCallback != null) {
                        responseCallback.responseSuccess(data);
                    }
                }

                @Override
                public void responseFail() {
                    pollingDomainNameUrl();
                }
            });

        } catch (Exception e) {
            pollingDomainNameUrl();
        }
    }

    /**
     * Picks the transport by substring. "https" is tested first because every https URL also
     * contains "http".
     */
    private void basicReqeust(String host, String originalUrl, ResponseCallback responseCallback) {
        if(TextUtils.isEmpty(originalUrl)){
            httpDNSDataFail();
        }

        if(originalUrl.contains("https")){
            httpsReqeust(host,originalUrl,responseCallback);
        }else if(originalUrl.contains("http")){
            httpReqeust(originalUrl,responseCallback);
        }else {
            httpDNSDataFail();
        }
    }

    /**
     * Runs on the pool with 1 s connect and read timeouts, and treats any status other than 200 as
     * a failure. When host is given, it is sent as the Host header and used for certificate
     * checking, which lets a URL that targets a raw IP still verify against a domain name. Each
     * outcome is also sent to the upload logger when an instance exists.
     */
    private void httpsReqeust(String host, String originalUrl, ResponseCallback responseCallback){
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                DataInputStream dataInputStream = null;
                try {
                    URL url = new URL(originalUrl);
                    connection = (HttpsURLConnection) url.openConnection();

                    // With no override, the URL's own host is verified; for a URL built from an
                    // IP, that host is the IP string.
                    final String verifyHost = TextUtils.isEmpty(host) ? url.getHost() : host;
                    HostnameVerifier hostnameVerifier = new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            if (TextUtils.isEmpty(verifyHost)) {
                                return false;
                            }
                            // The default verifier is given verifyHost instead of the connection's
                            // hostname, so the certificate must match the override name.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(verifyHost, session);
                        }

                    };
                    connection.setHostnameVerifier(hostnameVerifier);

                    // Each of the two timeouts is 1 s, so a single attempt waits at most about 2 s
                    // before it counts as failed.
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(1000);

                    if (!TextUtils.isEmpty(host)) {
                        connection.setRequestProperty("Host", host);
                    }
                    connection.connect();
                    LocalLog.w(TAG, "originalUrl: " + originalUrl);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        dataInputStream = new DataInputStream(connection.getInputStream());
                        byte[] buffer = new byte[4096];
                        StringBuilder stringBuilder = new StringBuilder();
                        int read;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while ((read = dataInputStream.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                        }
                        // All bytes are gathered before decoding once, using the platform default
                        // charset, so a character split across two 4096-byte reads is decoded
                        // whole.
                        stringBuilder.append(new String(bytes.toByteArray()));
                        LocalLog.w(TAG, "Response: " + stringBuilder.toString());
                        // Anything thrown inside the callback lands in the catch below, which then
                        // also calls responseFail.
                        if (responseCallback != null) {
                            responseCallback.responseSuccess(stringBuilder.toString());
                        }
                        UploadLoggerLightUtils utils = UploadLoggerLightUtils.getInstance();
                        if (utils != null) {
                            utils.sendRoutResultMsg(originalUrl, stringBuilder.toString());
                        }
                    } else {
                        if (responseCallback != null) {
                            responseCallback.responseFail();
                        }
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "normal request failed.", e);
                    if (responseCallback != null) {
                        responseCallback.responseFail();
                    }

                    UploadLoggerLightUtils utils = UploadLoggerLightUtils.getInstance();
                    if (utils != null) {
                        utils.sendRouteErrMsg(originalUrl, e.getLocalizedMessage());
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Plain-http variant with no Host override. A 4xx or 5xx status makes getInputStream throw,
     * which ends up in responseFail. Each chunk is decoded on its own.
     */
    private void httpReqeust(String originalUrl, ResponseCallback responseCallback){
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    DataInputStream dataInputStream = null;
                    try {
                        URL url = new URL(originalUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(1000);
                        connection.setReadTimeout(1000);
                        dataInputStream = new DataInputStream(connection.getInputStream());
                        byte[] buffer = new byte[4096];
                        StringBuilder stringBuilder = new StringBuilder();
                        int read;
                        while ((read = dataInputStream.read(buffer)) != -1) {
                            stringBuilder.append(new String(buffer, 0, read));
                        }
                        LocalLog.w(TAG, "Response: " + stringBuilder.toString());
                        if (responseCallback != null) {
                            responseCallback.responseSuccess(stringBuilder.toString());
                        }

                    } catch (Throwable e) {
                        Log.w(TAG, "normal request failed.", e);
                        if (responseCallback != null) {
                            responseCallback.responseFail();
                        }
                    }
                }
            });
    }

    /**
     * Parses a fetched config and stores its service config in the upload logger. An empty body,
     * an unparsable config, or a missing or empty endpoint list moves on to the next host. For
     * control devices, a missing static section reports failure at once instead.
     */
    private void getNewUrls(String data) {

        LocalLog.w(TAG, "getNewUrls: " + data);
        if (TextUtils.isEmpty(data)) {
            pollingDomainNameUrl();
            return;
        }
        BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(data, mIsControlDevice);
        ServiceConfigEntity serviceConfigEntity = JsonUtils.parseServiceConfigJson(data);
        UploadLoggerLightUtils utils = UploadLoggerLightUtils.getInstance();
        if (utils != null) {
            utils.setServiceConfigEntity(serviceConfigEntity);
        }
        if (basicUrlsEntity == null) {
            pollingDomainNameUrl();
            return;
        }
        List<String> mWSSUrls;
        if (mIsControlDevice) {
            StaticGingerEndpointsEntity staticGingerEndpointsEntity = basicUrlsEntity.getStaticGingerEndpoints();
            if (staticGingerEndpointsEntity == null) {
                httpDNSDataFail();
                return;
            }
            mWSSUrls = staticGingerEndpointsEntity.getWss();
        } else {
            GingerEndpointsEntity rtc = basicUrlsEntity.getGingerEndpoints();
            if (rtc == null) {
                pollingDomainNameUrl();
                return;
            }
            mWSSUrls = rtc.getWss();
        }

        if (mWSSUrls == null || mWSSUrls.isEmpty()) {
            pollingDomainNameUrl();
            return;
        }
        mCurrentIpIndex = 0;
        // The cast requires the parser to return an ArrayList; any other List type throws here,
        // and the throw unwinds into the caller's catch.
        mWssList = (ArrayList<String>) mWSSUrls;
        updateWssUrl();
    }

    /**
     * Walks mWssList one entry per call. Raw IPs go straight to the health check, and names go
     * through the resolver first. Every failure further down calls back in here, so the index
     * keeps advancing; once it passes the end, it resets and the next config host is tried.
     */
    private void updateWssUrl() {
        LocalLog.w(TAG, "mCurrentIpIndex: " + mCurrentIpIndex + "  mWssList size: " + mWssList.size());
        if (mWssList == null || mWssList.isEmpty()) {
            // An empty list means the cached pair cannot be confirmed, so it is dropped before
            // going back to the hosts.
            UsableIpCache.getInstance(mContext).clear();
            pollingDomainNameUrl();
            return;
        }
        if (mCurrentIpIndex >= mWssList.size()) {
            mCurrentIpIndex = 0;
            pollingDomainNameUrl();
            return;
        }
        String originalUrl = mWssList.get(mCurrentIpIndex);

        if (IpUtils.isIp(originalUrl)) {
            LocalLog.d(TAG, "is ip yes");
            JSONArray ips = new JSONArray();
            ips.put(originalUrl);
            // A raw IP entry has no name of its own, so a fixed domain is used as the Host header
            // and certificate name for its check.
            ipHealthyCheck(0, ips, "api.cloud.vendor.example");
        } else {
            LocalLog.d(TAG, "is ip no");
            httpDnsReqeust(0, originalUrl);
        }
        // The index moves up after dispatch, because the check itself runs later on the pool.
        mCurrentIpIndex++;
    }

    /**
     * Queries SERVER_IP[serverIpIndex] at /<account id>/d?host=<name> and expects JSON with an
     * "ips" array. A non-200 status, an exception, or a missing "ips" key tries the next resolver.
     * An empty array moves on to the next endpoint. Running past the last resolver reports
     * failure. Example: with one resolver, a failure at index 0 calls back with index 1, and 1 >=
     * 1 reports failure.
     */
    private void httpDnsReqeust(int serverIpIndex, String originalUrl) {
        LocalLog.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        // The index sits in a one-element array so the Runnable can increment a captured local,
        // since captured locals must be effectively final.
        int[] ipIndex = {serverIpIndex};
        if (ipIndex[0] >= SERVER_IP.length) {
            httpDNSDataFail();
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ip = SERVER_IP[ipIndex[0]];
                    LocalLog.w(TAG, "ali server ip: " + ip);
                    String currentNativeUrl = "";
                    if (mIsHttpsDNSRequest) {
                        currentNativeUrl = "https://" + ip + "/" + mAccountId + "/d?host=" + originalUrl;
                    } else {
                        currentNativeUrl = "http://" + ip + "/" + mAccountId + "/d?host=" + originalUrl;
                    }
                    LocalLog.d(TAG, "resolveUrl: " + currentNativeUrl);

                    URL url = new URL(currentNativeUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(1000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        connection.disconnect();
                        JSONObject jsonObject2 = new JSONObject(response.toString());
                        // getJSONArray throws when "ips" is absent, which sends control to the
                        // catch and the next resolver.
                        JSONArray ips = jsonObject2.getJSONArray("ips");
                        if (ips == null || ips.length() == 0) {
                            LocalLog.e(TAG, "ips.length() is 0...");
                            updateWssUrl();
                        } else {
                            LocalLog.d(TAG, "httpDns ip: " + ips.toString());
                            ipHealthyCheck(0, ips, originalUrl);
                        }
                    } else {
                        connection.disconnect();
                        ipIndex[0]++;
                        httpDnsReqeust(ipIndex[0], originalUrl);
                        LocalLog.w(TAG, "parse ip failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ipIndex[0]++;
                    httpDnsReqeust(ipIndex[0], originalUrl);
                    LocalLog.e(TAG, "parse ip failed");
                }
            }
        });
    }

    private void ipHealthyCheck(int index, JSONArray ips, String domainName) {
        int[] ipIndex = {index};
        if (ipIndex[0] >= ips.length()) {
            updateWssUrl();
            return;
        }
        String ip = ips.optString(ipIndex[0]);

        basicReqeust(domainName, "https://" + ip + "/healthy_check", new ResponseCallback() {

            @Override
            public void responseSuccess(String data) {
                LocalLog.w(TAG, "OkReqeust responseSuccess");
                // The body must be exactly "OK"; the https path keeps the raw bytes, so "OK\n"
                // fails.
                if (!"OK".equals(data)){
                    responseFail();
                    return;
                }
                if (!TextUtils.isEmpty(ip)) {
                    if (!isHaveUsableIp()) {
                        //缓存域名对应的IP
                        String domainNameIp = domainName + SPLIT + ip;
                        UsableIpCache.getInstance(mContext).saveDomainIp(domainNameIp);
                    }
                    LocalLog.w(TAG, "ipHealthyCheck  isReturnIp: " + isReturnIp.get());
                    if (!isReturnIp.compareAndSet(true, false)) {
                        isReturnIp.set(true);
                        if (mHttpDnsListener != null) {
                            mHttpDnsListener.httpDNSDataSuccess(ip);
                        }
                    }
                } else {
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                LocalLog.w(TAG, "OkReqeust responseFail");
                ipIndex[0]++;
                ipHealthyCheck(ipIndex[0], ips, domainName);
            }
        });
    }

    /**
     * The common failure report, reached from the timer, exhausted hosts, exhausted resolvers, and
     * a control-device config without a static section. The listener is copied into a local first
     * so the null check and the call see the same object.
     */
    private void httpDNSDataFail() {
        LocalLog.w(TAG, "httpDNSDataFail,  isReturnIp: " + isReturnIp.get());
        if (!isReturnIp.compareAndSet(true, false)) {
            isReturnIp.set(true);
            HttpDnsListener listener = mHttpDnsListener;
            if (listener != null) {
                listener.httpDNSDataFail();
            }
        }
    }

    /**
     * Reads the domain-IP entry of the callback path, not the plain IP that the blocking path
     * stores with saveIp.
     */
    private boolean isHaveUsableIp() {
        boolean isHaveUsableIp = !TextUtils.isEmpty(UsableIpCache.getInstance(mContext).getDomainIp());
        LocalLog.w(TAG, "isHaveUsefulIp: " + isHaveUsableIp);
        return isHaveUsableIp;
    }


    /**
     * Re-fetches the config straight from the cached IP with no Host override, so the certificate
     * is checked against the IP string. A failed or empty fetch, or force_renew equal to 1, drops
     * the cache and polls the hosts. Any other config re-checks the cached IP's health under the
     * cached domain.
     */
    private void recursionGetEvaluatingUrlsByIp(String ip, String domainName) {

        String currentNativeUrl = "https://" + ip + "/entry_param_config" + "?application_id=" + mAppKey + "&client_type=app" + (mIsControlDevice ? "&init_servers=static" : "") + "&device_id=" + mDeviceId + "&warrant_id=" + mWarrantId + "&userid=" + userId;
        LocalLog.d(TAG, "recursionGetEvaluatingUrlsByIp，currentNativeUrl：" + currentNativeUrl);
        basicReqeust(null, currentNativeUrl, new ResponseCallback() {

            @Override
            public void responseSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    ServiceConfigEntity serviceConfigEntity = JsonUtils.parseServiceConfigJson(data);
                    UploadLoggerLightUtils utils = UploadLoggerLightUtils.getInstance();
                    if (utils != null) {
                        utils.setServiceConfigEntity(serviceConfigEntity);
                    }
                    if (serviceConfigEntity == null) {
                        checkIpByLocalInfo(ip, domainName);
                        return;
                    }
                    ServiceConfigEntity.GingerDynamicRouteBean mGingerDynamicRoute = serviceConfigEntity.getGinger_dynamic_route();
                    if (mGingerDynamicRoute == null) {
                        checkIpByLocalInfo(ip, domainName);
                    } else {
                        // Only the exact value 1 forces renewal; a missing route section or any
                        // other value keeps the cached pair.
                        if (mGingerDynamicRoute.getForce_renew() == 1) {
                            //走域名解析的方式
                            pollingDomainNameUrl();
                            //把之前保存的ip缓存删除
                            UsableIpCache.getInstance(mContext).clear();
                        } else {
                            checkIpByLocalInfo(ip, domainName);
                        }
                    }
                } else {
                    pollingDomainNameUrl();
                    //把之前保存的ip缓存删除
                    UsableIpCache.getInstance(mContext).clear();
                }
            }

            @Override
            public void responseFail() {
                pollingDomainNameUrl();
                //把之前保存的ip缓存删除
                UsableIpCache.getInstance(mContext).clear();
            }
        });
    }

    /**
     * Checks one cached IP. If it fails, ipHealthyCheck falls through to updateWssUrl with
     * whatever mWssList holds. On a fresh instance that list is empty, so the cache is cleared and
     * the hosts are polled.
     */
    private void checkIpByLocalInfo(String ip, String domainName) {
        JSONArray ips = new JSONArray();
        ips.put(ip);
        ipHealthyCheck(0, ips, domainName);
    }

    /**
     * Starts a thread that reports failure after COUNT_DOWN_TIME (10 s). With isReturnIp false at
     * the start, whichever of this and the round's result comes first is reported. A timer whose
     * round a newer one has replaced stays silent.
     */
    private void startTimer() {
        // Each round gets its own flag object, and the timer keeps a reference to it.
        AtomicBoolean round = new AtomicBoolean(false);
        isReturnIp = round;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(COUNT_DOWN_TIME);
                    // Identity comparison: the timer reports only if no later startTimer call has
                    // replaced its round's flag.
                    if (round == isReturnIp) {
                        httpDNSDataFail();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Moves on to the next entry of the current mWssList under a fresh timer. mCurrentIpIndex
     * already points past the last entry tried, and with an empty list this falls back to polling
     * the hosts.
     */
    public void updateWssUrlWithTimer() {
        LocalLog.w(TAG, "updateWssUrlWithTimer");
        startTimer();
        updateWssUrl();
    }
}
