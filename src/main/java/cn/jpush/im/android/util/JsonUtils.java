/*
 * Wraps two shared Gson instances: a plain one and one that only reads and writes fields marked
 * @Expose. Each reader turns a JsonSyntaxException into a logged warning and a null result, so
 * callers must check for null.
 */
package cn.jpush.im.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/** JSON reading and writing; text that is not valid JSON reads as null. */
public final class JsonUtils {
    /**
     * Gson instances are thread-safe, so these static ones serve every caller.
     */
    private static final Gson GSON = new Gson();
    private static final Gson EXPOSED = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private JsonUtils() {
    }

    /**
     * Only syntax errors are caught; other Gson exceptions, such as JsonIOException, reach the
     * caller.
     */
    public static <T> T fromJson3(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.warn("JsonUtils", "not valid JSON for " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The TypeToken carries a generic type, for example new TypeToken<List<Long>>(){} reads [1,2]
     * as a List<Long>.
     */
    public static <T> T fromJson2(String json, TypeToken<T> type) {
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            Logger.warn("JsonUtils", "not valid JSON: " + e.getMessage());
            return null;
        }
    }

    /** Reads only the fields marked {@code @Expose}. */
    public static <T> T fromExposedJson(String json, Class<T> type) {
        try {
            return EXPOSED.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.warn("JsonUtils", "not valid JSON for " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
