package com.privanor.util;

/**
 * Prints diagnostic information; the same log as LogUtil.
 */
public class InfoPrinter {

    private InfoPrinter() {
    }

    public static void printLog(String msg) {
        LogUtil.e(msg);
    }
}
