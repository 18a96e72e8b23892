/*
 * Static helpers that make GET requests with 1000 ms connect and read timeouts and return the body
 * of a 200 response as text, or "" on any other status or error. An optional host name is sent as
 * the Host header, which lets the URL use an IP address. For HTTPS, that name is also what the
 * certificate is checked against. On top of these helpers sit a health probe and a DNS-over-HTTP
 * lookup that returns the first IP address from a list of resolver hosts.
 */
package com.xs.dynvisit;

import android.text.TextUtils;

import com.xs.utils.LocalLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectHelper {

    public static boolean isHealthIp(String ip) {
        // Passes null as host name, so the certificate is checked against the IP address itself or
        // the names in HttpDNS2.VERIFY_HOST_NAME_ARRAY.
        String result = getNetWorkResponseData(null, "https://" + ip + "/healthy_check");
        // True only for the exact body "OK"; a trailing newline, a non-200 status or a failure
        // gives false.
        if ("OK".equals(result)) {
            return true;
        }
        return false;
    }

    public static String userAliYunDNS(boolean visitHttps, String domain, String aliyunKey, String[] aliyunHostNames) {
        String ip = "";
        for (String hostName : aliyunHostNames) {
            String url;
            if (visitHttps) {
                url = "https://" + hostName + "/" + aliyunKey + "/d?host=" + domain;
            } else {
                url = "http://" + hostName + "/" + aliyunKey + "/d?host=" + domain;
            }
            String netWorkResponseData = getNetWorkResponseData(null, url);
            if (!TextUtils.isEmpty(netWorkResponseData)) {
                try {
                    JSONObject jsonObject = new JSONObject(netWorkResponseData);
                    // getJSONArray throws when "ips" is missing; the exception is caught, so the
                    // loop moves on to the next host.
                    JSONArray ips = jsonObject.getJSONArray("ips");
                    if (ips != null && ips.length() > 0) {
                        ip = ips.optString(0);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ip;
    }




    public static String getNetWorkResponseData(String hostName, String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return "";
        }

        // The prefix check is case-sensitive, and a null or empty URL has already returned "".
        if (requestUrl.startsWith("https")) {
            return httpsResponse(hostName, requestUrl);
        } else {
            return httpResponse(hostName, requestUrl);
        }
    }

    private static String httpResponse(String hostName, String requestUrl) {
        URL url;
        DataInputStream in = null;
        HttpURLConnection conn = null;
        String response = "";
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            if (!TextUtils.isEmpty(hostName)) {
                // The server sees this name while the connection goes to the host in the URL.
                conn.setRequestProperty("Host", hostName);
            }
            int res = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, leaves response as "".
            if (res == 200) {
                in = new DataInputStream(conn.getInputStream());
                byte[] buffer = new byte[4096];
                StringBuilder sb = new StringBuilder();
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Each chunk is decoded with the platform default charset.
                    sb.append(new String(buffer, 0, len));
                }
                response = sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a timeout, is swallowed, and the method returns whatever
            // response holds, normally "".
            e.printStackTrace();
            LocalLog.w("");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                e.printStackTrace();
                }
            }
        }
        return response;
    }

    private static String httpsResponse(String hostName, String requestUrl) {
        URL url;
        DataInputStream in = null;
        HttpsURLConnection conn = null;
        String response = "";
        try {
            final String requestHost = hostName;
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // checks the certificate against the requested host or one of the configured host names
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostName, SSLSession sslSession) {
                    if (TextUtils.isEmpty(hostName)) {
                        return false;
                    }
                    String expectedHost = TextUtils.isEmpty(requestHost) ? hostName : requestHost;
                    if (defaultVerifier.verify(expectedHost, sslSession)) {
                        return true;
                    }
                    if (HttpDNS2.VERIFY_HOST_NAME_ARRAY != null) {
                        for (String name : HttpDNS2.VERIFY_HOST_NAME_ARRAY) {
                            if (!TextUtils.isEmpty(name) && defaultVerifier.verify(name, sslSession)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            };


            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers mean the platform defaults are used.
            sslContext.init(null, null, new SecureRandom());
            // This replaces the process-wide default socket factory for every later
            // HttpsURLConnection, not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());


            url = new URL(requestUrl);
            conn = (HttpsURLConnection) url.openConnection();
            // Set on this connection only, so other connections keep the default verifier.
            conn.setHostnameVerifier(hostnameVerifier);
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            if (!TextUtils.isEmpty(hostName)) {
                conn.setRequestProperty("Host", hostName);
            }
            conn.connect();
            int res = conn.getResponseCode();
            if (res == 200) {
                in = new DataInputStream(conn.getInputStream());
                byte[] buffer = new byte[4096];
                StringBuilder sb = new StringBuilder();
                int len;
                while ((len = in.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len));
                }
                response = sb.toString();
            }
        } catch (Throwable e) {
            LocalLog.w("HttpConnectHelper", " throwable   " + e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
