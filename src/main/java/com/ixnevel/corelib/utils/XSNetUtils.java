/*
 * Connectivity helpers built on the ConnectivityManager of the Application held by BuildConfigs.
 * The availability, Wi-Fi and type checks all read the active NetworkInfo again on each call, with
 * no caching. Reachability is tested by resolving a URL's host and opening a TCP socket with a
 * one-second timeout, and the timings come back in a Ping record; reachEngineHost applies this to
 * the app info URL. isNetAvailable also stores its result in the static sNetAvailable field, which
 * changeNetAvailable can overwrite.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * 统一处理网络相关
 *
 */

public class XSNetUtils {
    /**
     * This field is set during class initialization by calling isNetAvailable, so BuildConfigs
     * must already hold its Application the first time this class is used, or getSystemService is
     * called on null.
     */
    private static boolean sNetAvailable = isNetAvailable();

    /**
     * 网络可达
     */
    public static boolean isNetAvailable() {
        boolean netAvailable;
        NetworkInfo networkInfo = getNetworkInfo();
        // A null NetworkInfo, from a missing manager or no active network, counts as unavailable.
        if (networkInfo != null && networkInfo.isAvailable()) {
            netAvailable = true;
        } else {
            netAvailable = false;
        }
        sNetAvailable = netAvailable;
        return netAvailable;
    }

    /**
     * 判断是否有网
     */
    public static boolean isNetAvailableFast() {
        // This runs the same full check as isNetAvailable and also updates sNetAvailable.
        return isNetAvailable();
    }

    /**
     * 是否是wifi
     *
     */
    public static boolean isWifiState() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络状态：0 wifi，1 移动网络，2 无网络
     *
     */
    public static int getNetState() {
        boolean isNetAvailable = XSNetUtils.isNetAvailable();
        //判断网络状态
        int netState = 2;
        // Any active network that is not Wi-Fi returns 1, so for example an Ethernet connection is
        // reported as mobile.
        if (isNetAvailable) {
            if (isWifiState()) {
                netState = 0;
            } else {
                netState = 1;
            }
        }
        return netState;
    }


    /**
     * 获取网络类型
     *
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getNetworkInfo();
        // Returns null rather than a placeholder name when there is no active network.
        return networkInfo != null ? networkInfo.getTypeName() : null;
    }

    private static NetworkInfo getNetworkInfo() {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return networkInfo;
        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) BuildConfigs.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 检查网络
     *
     */
    public static void netCheck() {
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess;
        try {
            // This sends one echo request with a one-second deadline and blocks the caller until
            // the process exits. The exit code is only logged and is not returned.
            ipProcess = runtime.exec(String.format("ping -c 1 -w 1 %s", " www.baidu.com") );
            // ping 百度 1次
            int exitValue = ipProcess.waitFor();
            Log.i("Avalible", "Process:" + exitValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试host是否可用
     *
     */
    public static boolean reachEngineHost() {
        // A malformed app info URL makes isAddressAvailable return null, and this method then
        // reports false.
        String reach = BuildConfigs.getInstance().getAppInfoUrl();
        return isReachable(reach);
    }

    /**
     * 真实连接外网
     *
     */
    public static boolean isReachable(String reach) {
        Ping ping;
        ping = isAddressAvailable(reach);
        if (ping != null) {
            return ping.isRealConnect;
        } else {
            return false;
        }
    }

    private static Ping isAddressAvailable(String address) {
        try {
            URL url = new URL(address);
            Ping ping = XSNetUtils.ping(url);
            Log.e("ping ", "isAddressAvailable: " + ping.host + "  " + ping.ip + "  " + ping.net + "  " + ping.cnt + "  " + ping.dns + "   " + ping.isRealConnect);
            return ping;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The defaults describe a failed probe: MAX_VALUE timings, isRealConnect false and an empty
     * host and IP. A field changes only when ping reaches the step that sets it.
     */
    public static class Ping {
        public String net = "NO_CONNECTION";
        public String host = "";
        public String ip = "";
        public int dns = Integer.MAX_VALUE;
        public int cnt = Integer.MAX_VALUE;
        public boolean isRealConnect;
    }

    /**
     * 建立socket (tcp) 链接，并返回 ping 的结果。
     *
     */
    public static Ping ping(URL url) {
        Ping ping = new Ping();

        // With no active network no DNS lookup or socket is attempted, and the default Ping is
        // returned.
        if ( !isNetAvailable() ) {
            return ping;
        }

        ping.net = getNetworkType();
        long startTime;
        long dnsTime = 0;
        long endTime;
        Socket ss = new Socket();
        try {
            startTime = System.currentTimeMillis();


            // The DNS lookup blocks and is timed on its own, between startTime and dnsTime.
            String ip = InetAddress.getByName( url.getHost() ).getHostAddress();

            dnsTime = System.currentTimeMillis();

            int hostPort = url.getPort();
            // getPort returns -1 when the URL has no explicit port, and port 80 is used in that
            // case whatever the scheme.
            if ( hostPort == -1 ) {
                hostPort = 80;
            }

            // If no connection is made within 1000 ms an exception is thrown. The catch below then
            // leaves every field except net at its default, so isRealConnect stays false.
            ss.connect( new InetSocketAddress( ip, hostPort ), 1000 );

            ping.isRealConnect = ss.isConnected();

            endTime = System.currentTimeMillis();

            // For example, with start 1000, after DNS 1030 and end 1080 (milliseconds), dns is 30
            // and cnt is 50.
            ping.dns = (int) ( dnsTime - startTime );
            ping.cnt = (int) ( endTime - dnsTime );
            ping.host = url.getHost();
            ping.ip = ip;
            return ping;
        } catch ( Exception e ) {
            Log.e( "Net", "Unable to ping");
        } finally {
            try {
                // The socket is closed in the finally block whether the connect succeeded or
                // failed.
                ss.close();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
        return ping;
    }

    /**
     * This overwrites the shared static flag from an instance, and the next isNetAvailable call
     * replaces the value again.
     */
    public void changeNetAvailable(boolean isNetAvailable) {
        sNetAvailable = isNetAvailable;
    }
}
