/* Stand-in for the speech-evaluation SDK's IpUtils (SDK not served by any registry). */
package com.xs.utils;

import java.util.regex.Pattern;

public final class IpUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?");

    private IpUtils() {
    }

    /** True for a dotted IPv4 address, optionally with a port; false for host names. */
    public static boolean isIp(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
