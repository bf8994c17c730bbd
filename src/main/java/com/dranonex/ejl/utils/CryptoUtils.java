/*
 * Hashes a password's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest.
 */
package com.dranonex.ejl.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：MD5，小写十六进制
 */
public class CryptoUtils {

    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0 to 255 so %02x prints two digits, e.g.
                // byte -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this case is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
