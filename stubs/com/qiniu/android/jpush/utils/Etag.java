// Stand-in for the Qiniu SDK's etag helper (relocated copy), which no registry serves. The etag is Qiniu's
// published one: URL-safe Base64 of 0x16 + SHA-1 of the data (one 4 MiB block at most), or of 0x96 + SHA-1 of
// the blocks' SHA-1s.
package com.qiniu.android.jpush.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

public final class Etag {
    private static final int BLOCK = 4 * 1024 * 1024;

    private Etag() {
    }

    public static String data(byte[] data) {
        try {
            byte[] digest;
            byte prefix;
            if (data.length <= BLOCK) {
                digest = MessageDigest.getInstance("SHA-1").digest(data);
                prefix = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += BLOCK) {
                    byte[] block = Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK));
                    all.update(MessageDigest.getInstance("SHA-1").digest(block));
                }
                digest = all.digest();
                prefix = (byte) 0x96;
            }
            byte[] out = new byte[digest.length + 1];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
