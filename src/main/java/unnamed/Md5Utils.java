/*
 * Computes MD5 digests and renders bytes as lowercase hex, two characters per byte.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static char[] hexDigits = new char[]{'0','1','2','3','4','5',
            '6','7','8','9','a','b',
            'c','d','e','f'};
    /**
     * byte数组转换为16进制
     */
    public static String toHex(byte[] bytes){
        StringBuilder sb = new StringBuilder(bytes.length*2);
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xf0 before the shift keeps a negative byte's sign bits out of the
            // index: byte 0xAB gives 'a' then 'b', byte -1 gives "ff".
            sb.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[bytes[i] & 0x0f]);
        }
        return  sb.toString();
    }


    /**
     * 返回Md5 32位hex String
     */
    public static String md5Hex(byte[] src){
        byte[] md5 = md5(src);
        if(md5!=null){
            return toHex(md5);
        }
        // A null input or an unavailable MD5 algorithm yields a fixed string of zeros instead of a
        // digest.
        return "0000000000000000";
    }
    /**
     * 计算 md5 摘要
     */
    public static byte[] md5(byte[] src){
        if(src!=null){
            try {

                MessageDigest md5 = null;
                md5 = MessageDigest.getInstance("MD5");
                md5.update(src);
                byte[] mdArray = md5.digest();
                return mdArray;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
