package com.soltevik.tmc.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.security.SecureRandom;

/**
 * Signs gateway requests: the MD5 of the body text, the nonce and the channel. A request body
 * object is signed as the JSON text that is sent.
 */
public class SignUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String calData(String data, String nonce, String channel) {
        return EncryptUtils.encryptMD5ToString(data + nonce + channel);
    }

    public static String calData(Object vo, String nonce, String channel) {
        return calData(GsonUtils.gsonString(vo), nonce, channel);
    }
}
