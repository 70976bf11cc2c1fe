/*
 * Computes the MD5 digest of a string's UTF-8 bytes and writes it out as lower-case hex using a
 * fixed digit table.
 */
package com.privanor.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests.
 */
public class SignatureUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SignatureUtil() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits (null counts as "").
     */
    public static String getMD5String(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            // Two hex digits per byte, so MD5's 16 bytes give 32 characters.
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift drops the sign bits a negative byte carries, e.g. byte
                // 0xA7 (-89) gives HEX[0xa] = 'a', then HEX[7] = '7'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
