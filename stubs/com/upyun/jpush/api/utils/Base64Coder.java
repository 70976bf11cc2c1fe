// Stand-in for the UPYUN upload SDK's Base64 coder (relocated copy), which no registry serves.
package com.upyun.jpush.api.utils;

import java.util.Base64;

public final class Base64Coder {
    private Base64Coder() {
    }

    public static char[] encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data).toCharArray();
    }
}
