package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Number parsing for values the server sends as strings (scores, categories, counts): a missing
 * or malformed value reads as 0, and decimals given where an int is wanted are rounded half up.
 */
public class XSNumberFormatUtils {

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(\\.\\d+)?");
    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int stringFormatInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String s = value.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(s).setScale(0, RoundingMode.HALF_UP).intValue();
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long stringFormatLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float stringFormatFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double stringFormatDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * Whether the text is a plain integer or decimal number ("12", "-3", "85.5").
     */
    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    /**
     * The count of digits after the decimal point ("85" -> 0, "85.5" -> 1, "85.25" -> 2).
     */
    public static int getNumberDecimalDigits(String value) {
        if (value == null) {
            return 0;
        }
        int dot = value.indexOf('.');
        return dot < 0 ? 0 : value.length() - dot - 1;
    }

    /**
     * A number written in Chinese numerals, as section headings use it (1 -> 一, 10 -> 十,
     * 12 -> 十二, 20 -> 二十, 105 -> 一百零五).
     */
    public static String DigitsTotCN(int number) {
        if (number == 0) {
            return CN_DIGITS[0];
        }
        if (number < 0) {
            return "负" + DigitsTotCN(-number);
        }
        String[] units = {"", "十", "百", "千"};
        StringBuilder sb = new StringBuilder();
        String digits = String.valueOf(number);
        int len = digits.length();
        boolean pendingZero = false;
        for (int i = 0; i < len; i++) {
            int d = digits.charAt(i) - '0';
            int pos = len - 1 - i;
            if (d == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(CN_DIGITS[0]);
                pendingZero = false;
            }
            // 10-19 read "十", "十一" .., not "一十".
            if (!(d == 1 && pos == 1 && i == 0)) {
                sb.append(CN_DIGITS[d]);
            }
            sb.append(pos < units.length ? units[pos] : "");
        }
        return sb.toString();
    }
}
