// Stand-in for the Qiniu SDK's CRC32 helper (relocated copy), which no registry serves.
package com.qiniu.android.jpush.utils;

import java.util.zip.CRC32;

public final class Crc32 {
    private Crc32() {
    }

    public static long bytes(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
