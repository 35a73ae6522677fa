/*
 * Turns a password string into its MD5 digest, written as lowercase hex, before it is sent.
 */
package com.lannorix.doctor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: 密码在发送前做 MD5
 */
public class MD5Utils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制；null 按 "" 处理
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes being sign-extended, so byte -1 prints as
                // "ff". %02x pads 10 to "0a", so the 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
