/*
 * Static helpers that query device and network state from Android system services: screen width,
 * external storage, the IMSI and an operator name derived from it, DNS servers, the connected
 * Wi-Fi name and signal, and the app version name. getOperatorName builds on getImsi. getSystemDns
 * falls back to getDnsAddresses, which formats its integers with formatIp. Several lookups return
 * an empty string, 0 or null instead of throwing when data is missing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 设备工具类
 */

public final class DeviceUtil {

    public static int getDisplayWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }


    /**
     * Any state other than MEDIA_MOUNTED, including a read-only mount, counts as unavailable and
     * is logged.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            TLogHelper.error("DeviceUtil", "no external storage");
            return false;
        }
        return true;
    }

    /**
     * If the telephony call throws, for example without the phone-state permission, the failure is
     * logged. That case and a null result both give an empty string, so callers never get null.
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            Log.w("Device", "获取设备imsi号失败");
        }
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    public static String getOperatorName(Context context) {
        String imsi = getImsi(context);
        Log.i("qweqwes", "运营商代码" + imsi);
        // Matches the IMSI's leading digits against fixed prefix groups. SignalStrengthMonitor
        // compares the returned names verbatim, so changing them changes which dBm source it
        // picks. An IMSI with no known prefix gives an empty string, while a missing IMSI gives a
        // permission prompt text instead.
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                return "中国移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return "中国联通";
            } else if (imsi.startsWith("46003")) {
                return "中国电信";
            }
            return "";
        } else {
            return "没有获取到sim卡信息,请开启权限";
        }
    }

    public static String getDnsAddresses(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        int dns1 = dhcpInfo.dns1;  // DNS 1 IP address (32 bit)

        int dns2 = dhcpInfo.dns2;  // DNS 2 IP address (32 bit)
        // Both servers come back as one comma-separated string; a field of 0, for example when
        // there is no DHCP data, prints as 0.0.0.0.
        return formatIp(dns1) + ", " + formatIp(dns2);
    }

    /**
     * DhcpInfo packs an IPv4 address with its first byte lowest: 0x0101A8C0 is "192.168.1.1".
     */
    private static String formatIp(int address) {
        // The unsigned shift keeps the top byte positive: for 0xC801A8C0 it yields 200, where a
        // signed shift without a mask would give -56.
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "."
                + (address >>> 24);
    }

    /**
     * 获取系统的DNS地址
     */
    public static String getSystemDns() {
        Process process = null;
        BufferedReader reader = null;
        try {
            // Only the first line of the getprop output for net.dns1 is read.
            process = Runtime.getRuntime().exec("getprop net.dns1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String serverFromDefault = reader.readLine();
            // An empty line or end of stream (null) falls back to the Wi-Fi DHCP DNS pair, read
            // through the application context.
            if (TextUtils.isEmpty(serverFromDefault)) {
                serverFromDefault = getDnsAddresses(BuildConfigs.getInstance().getApplication());
            }
            return serverFromDefault;
        } catch (IOException e) {
        } finally {
            // Runs on both the return path and the exception path, closing the reader and
            // destroying the process; an IOException ends in the null return below.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }


    /**
     * 获取连接的Wifi名称
     * @param context
     * @return
     */

    public static String getWifiSsid(Context context) {
        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String sWifiName = "";
        // The SSID comes from the configured network whose id equals the current connection's;
        // with no configured list or no match the result is an empty string.
        int ConnectedNetId = mWifiManager.getConnectionInfo().getNetworkId();
        List<WifiConfiguration> cfgList = mWifiManager.getConfiguredNetworks();
        if (cfgList == null) {
            return sWifiName;
        }
        for (WifiConfiguration cfg : cfgList) {
            if (cfg.networkId == ConnectedNetId) {
                sWifiName = cfg.SSID;
                break;
            }
        }
        // Configured SSIDs are stored in double quotes, so a stored value of Office wrapped in
        // quotes becomes plain Office.
        sWifiName = sWifiName.replaceAll("\"", "");
        return sWifiName;
    }

    /**
     * 信号强度
     */

    public static int getWifiRssi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null BSSID means no access point is associated, and that case is reported as 0 instead
        // of the RSSI reading.
        return (wifiInfo.getBSSID() != null) ? wifiInfo.getRssi() : 0;
    }


    public static int getDisplayWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }
    /**
     * An unknown package name is printed and leaves the empty string as the result.
     */
    public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
