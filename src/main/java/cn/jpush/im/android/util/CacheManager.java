package cn.jpush.im.android.util;

/** Messages read from their JSON, as the message converter asks for them: {@link JsonUtils#fromJson3}. */
public final class CacheManager {
    private CacheManager() {
    }

    public static <T> T getFromCache(String json, Class<T> type) {
        return JsonUtils.fromJson3(json, type);
    }
}
