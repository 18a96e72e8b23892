/*
 * Encrypts a string with AES in CBC mode, using a key cut from the caller's secret and a fixed IV
 * constant, and returns Base64 text, or null on any failure. The two methods differ only in
 * padding: one uses PKCS5 padding, the other pads the input with zero bytes itself.
 */
package com.ixnevel.corelib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 录音加固中的AES加密
 */

public class XSAESUtils {

    /**
     * 加密
     */
    public static String encrypt_AES(String secret, String content) {
        try {
            // The key is the first 16 characters; a shorter secret throws, which is caught and
            // gives null.
            secret = secret.substring(0, 16);
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec("kjhgbnu876tys675".getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(content.getBytes());
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取对String的加密内容
     *
     * @param sKey 加密密钥
     * @param sSrc 需要加密的数据
     * @return
     */
    public static String encryptAES(String sKey, String sSrc) {
        final String iv = "kjhgbnu876tys675";
        try {
            sKey = sKey.substring(0, 16);
            // 加密
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = sSrc.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds up to a multiple of the block size by adding zero bytes: 20 input bytes
            // become 32, and 16 stay 16.
            if (plaintextLength % blockSize != 0) {
                plaintextLength =
                        plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(sKey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
