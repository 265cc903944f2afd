/*
 * Encrypts text with triple DES in CBC mode and returns it as single-line Base64, or null when
 * anything fails.
 */
package com.example.qsd.edictionary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（DESede/CBC/PKCS5Padding，结果为不换行的Base64），用于发给服务器和H5页面的手机号。
 * 原代码没有给出密钥，这里的密钥和向量须与服务器一致。
 */
public class Des3Utils {
    /**
     * DESedeKeySpec needs at least 24 key bytes and CBC needs an 8-byte vector, so any change must
     * keep those lengths and match the other side.
     */
    private static final String SECRET_KEY = "edictionary-des3-key-24b";
    private static final String IV = "01234567";

    public static String encode(String plainText) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            byte[] data = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("Des3Utils", e);
            return null;
        }
    }
}
