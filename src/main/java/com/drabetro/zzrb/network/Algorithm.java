package com.drabetro.zzrb.network;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加密算法：DES/CBC/PKCS5Padding，密钥的前8个字节同时作为key和IV，密文为Base64；MD5签名为小写十六进制。
 * Pure JVM, so the news-service stand-in uses the same class.
 */
public class Algorithm {
    private static final String DES = "DES/CBC/PKCS5Padding";

    private static Cipher getCipher(int mode, String key, String charset) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(charset), 8);
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(mode, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        return cipher;
    }

    /**
     * DES加密
     * @param data 明文
     * @param key 密钥（取前8个字节）
     * @param charset 明文和密钥的编码
     * @return Base64密文
     */
    public static String DesEncrypt(String data, String key, String charset) throws Exception {
        byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key, charset).doFinal(data.getBytes(charset));
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * DES解密
     * @param data Base64密文
     * @param key 密钥（取前8个字节）
     * @param charset 明文和密钥的编码
     * @return 明文
     */
    public static String DesDecrypt(String data, String key, String charset) throws Exception {
        byte[] bytes = getCipher(Cipher.DECRYPT_MODE, key, charset).doFinal(Base64.getDecoder().decode(data.trim()));
        return new String(bytes, charset);
    }

    /**
     * MD5签名
     * @return 小写十六进制
     */
    public static String Md5Encrypt(String data, String charset) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(charset));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
