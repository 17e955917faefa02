package com.vellalor.sdk.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与平台通讯的 AES 加解密：密文以 Base64 文本传输
 */
public class AESUtil {
    private static final byte[] KEY = "vellalor@sdk2020".getBytes();
    private static final byte[] IV = "0102030405060708".getBytes();

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        return Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data));
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(data));
    }
}
