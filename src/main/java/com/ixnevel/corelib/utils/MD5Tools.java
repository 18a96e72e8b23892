/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 hex characters, in three variants.
 * MD5 gives uppercase and returns null on any exception, including a null input. getMD5Str gives
 * lowercase and returns "" on any exception. toMd5 gives lowercase and returns null only when the
 * algorithm is missing, so a null input throws out of it. Each reads the input with getBytes() in
 * the platform default charset, so the same text can hash differently where that charset differs.
 */
package com.ixnevel.corelib.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5工具类
 */

public abstract class MD5Tools {

    public static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // Two characters per digest byte, so the 16-byte MD5 digest yields 32.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, and the byte is sign-extended before shifting, so the
                // mask keeps just the high nibble: 0xAB (-85) becomes 0xFFFFFFAB, shifts to
                // 0x0FFFFFFA and masks to 0xA, then the next line masks 0xB, giving "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5Str(String str) {
        MessageDigest digest = null;
        String md5Str;

        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] hash = digest.digest();
            // Signum 1 reads the digest as an unsigned magnitude, so %x never prints a minus sign.
            BigInteger bi = new BigInteger(1, hash);
            // BigInteger drops leading zeros, so the hex string is padded back to 32
            // characters.
            md5Str = String.format("%032x", bi);
        } catch (Exception e) {
            return "";
        }

        return md5Str;
    }


    public static String toMd5(String src) {
        String result = null;
        try {
            byte src_bytes[] = src.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.reset();
            md5.update(src_bytes);
            byte[] mid = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte anInMid : mid) {
                int temp = anInMid;
                if (temp < 0) {
                    // Maps signed bytes -128..-1 to 128..255, e.g. -1 becomes 255 and prints "ff".
                    temp = 256 + temp;
                }
                // Values 0..15 print as one digit and get a leading zero, e.g. 10 gives "0a",
                // which keeps two characters per byte.
                if (Integer.toHexString(temp).length() == 1) {
                    sb.append("0").append(Integer.toHexString(temp));
                } else {
                    sb.append(Integer.toHexString(temp));
                }
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

}
