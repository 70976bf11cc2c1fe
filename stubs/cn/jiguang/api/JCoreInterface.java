// Stand-in for the push SDK's JCoreInterface (cn.jiguang.api): the push connection cannot be had here.
package cn.jiguang.api;

import java.nio.ByteBuffer;

/**
 * Stand-in for the push SDK's core interface (the push connection, which cannot be had here): it keeps the
 * signed-in user's uid, app key and token, and takes requests. A request's body goes to the attached
 * {@link Responder} (by default the IM server stand-in, {@link ImServer}) and the answer goes to the attached
 * {@link Listener}, the path a server's answer takes.
 */
public final class JCoreInterface {
    /** Answers a request's body, as the server would. */
    public interface Responder {
        byte[] answer(int command, byte[] body);
    }

    /** Receives answers. */
    public interface Listener {
        void onResponse(int command, ByteBuffer body);
    }

    private static final Responder IM_SERVER = new ImServer();
    private static volatile long uid;
    private static volatile String appKey = "";
    private static volatile String token = "";
    private static volatile Responder responder = IM_SERVER;
    private static volatile Listener listener;

    private JCoreInterface() {
    }

    public static void login(long userId, String key, String userToken) {
        uid = userId;
        appKey = key == null ? "" : key;
        token = userToken == null ? "" : userToken;
    }

    public static void logout() {
        uid = 0L;
        token = "";
    }

    public static long getUid() {
        return uid;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getToken() {
        return token;
    }

    public static void setResponder(Responder r) {
        responder = r == null ? IM_SERVER : r;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    /** Sends the request: its body is written, answered by the responder and handed to the listener. */
    public static void sendRequest(JRequest request) {
        request.writeBody();
        byte[] answer = responder.answer(request.getCommand(), request.getBody());
        Listener l = listener;
        if (answer != null && l != null) {
            l.onResponse(request.getCommand(), ByteBuffer.wrap(answer));
        }
    }
}
