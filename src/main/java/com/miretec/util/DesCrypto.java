/*
 * Encrypts and decrypts strings with DES using raw key bytes supplied by the caller, carrying the
 * ciphertext as Base64 text. encryptToBase64 zero-pads the UTF-8 bytes to a multiple of 8 and
 * passes them to encrypt; decryptFromBase64 decodes, decrypts and trims. The private encrypt and
 * decrypt each build a SecretKey from the key bytes through DESKeySpec and a DES key factory.
 * generateDesKey produces raw key bytes fit for the key argument. Exceptions inside encrypt and
 * decrypt are caught and ignored, and the method returns null.
 */
package com.miretec.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
    private final static String ALGORITHM = "DES"; // 加密算法
    private final static String KEY_ALGORITHM = "DES";

    public DesCrypto() {

    }

    public static String encryptToBase64(String plainText, byte[] key) {

        byte[] src = null;
        byte[] newsrc = null;
        try {
            src = plainText.getBytes("UTF-8");
            // Rounds the length up to the next multiple of 8, filling with zero bytes. For
            // example, 13 bytes give 13+8-5=16, while 16 bytes give 24, so an exact multiple still
            // gains a full block of zeros.
            newsrc = new byte[src.length + 8 - src.length % 8];
            System.arraycopy(src, 0, newsrc, 0, src.length);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        byte[] encrypted = encrypt(newsrc, key);

        // Base64.DEFAULT wraps the output with line breaks, so the returned text can contain
        // newlines.
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

    public static String decryptFromBase64(String encryptedText, byte[] key) {

        String DecryptString;
        // Any failure, including decrypt returning null and the String constructor then throwing,
        // returns the input unchanged. Callers therefore cannot tell undecryptable text from
        // plaintext.
        try {
            byte[] encrypted = Base64.decode(encryptedText.getBytes(), Base64.DEFAULT);

            byte[] decrypt = decrypt(encrypted, key);
            DecryptString = new String(decrypt, "UTF-8");
            // trim strips the zero padding added in encryptToBase64, because String.trim drops
            // characters at or below U+0020. It also removes any leading or trailing whitespace
            // the original text had.
            return DecryptString.trim();
        } catch (Exception e) {

            // 解密失败时返回原文
            return encryptedText;
        }
    }

    /**
     * Des加密
     *
     * @param src 数据源
     * @param key 密钥，至少8字节
     * @return 返回加密后的数据
     */
    private static byte[] encrypt(byte[] src, byte[] key) {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        byte[] encrypted = null;
        try {
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);
            // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            // 执行加密操作
            encrypted = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidKeySpecException e) {
        } catch (NoSuchPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }

        return encrypted;
    }

    public static byte[] generateDesKey() throws NoSuchAlgorithmException {
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
        // 56 is the DES effective key size; the encoded key is 8 bytes including parity bits.
        kg.init(56);
        SecretKey secretKey = kg.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * Des解密
     *
     * @param src 数据源
     * @param key 密钥，至少8字节
     * @return 返回解密后的原始数据
     */
    private static byte[] decrypt(byte[] src, byte[] key) {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        byte[] decrypted = null;
        try {
            // 从原始密钥数据创建一个DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key);
            // 创建一个密钥工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            // 执行解密操作
            decrypted = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidKeySpecException e) {
        } catch (NoSuchPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }

        return decrypted;
    }
}
