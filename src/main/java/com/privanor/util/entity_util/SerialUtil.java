/*
 * Parses JSON into an object of the given type by handing both straight to GsonUtil.fromJson.
 */
package com.privanor.util.entity_util;

import com.privanor.util.GsonUtil;

import java.lang.reflect.Type;

/**
 * JSON to objects; see GsonUtil.
 */
public class SerialUtil {

    private SerialUtil() {
    }

    public static <T> T jsonToObject(String json, Type type) {
        return GsonUtil.fromJson(json, type);
    }
}
