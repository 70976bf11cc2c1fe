package cn.jpush.im.android.helpers;

import cn.jpush.im.android.protocol.request.CallbackRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The requests sent on the push connection that wait for their answer, by request id. */
public final class RequestHolder {
    public static final Map<Long, CallbackRequest> requests = new ConcurrentHashMap<>();

    private RequestHolder() {
    }
}
