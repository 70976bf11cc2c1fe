// Stand-in for the device-server client SDK (a TCP client to the watch command server), which no registry serves.
package natty.client;

import java.util.Arrays;

/**
 * Client of the device server. Requests go out over the attached NattyServerLink; what the
 * server sends back is handed to the NattyClientListener. Without a link the client counts as
 * disconnected and its requests fail with NOT_CONNECTED.
 */
public class NattyClient {

    public static final int OK = 0;
    public static final int NOT_CONNECTED = -1;
    public static final int BAD_ARGUMENT = -2;

    private volatile NattyClientListener listener;
    private volatile NattyServerLink link;
    private volatile long selfId;

    public void setListener(NattyClientListener listener) {
        this.listener = listener;
    }

    /**
     * The id this client is known by on the server (the signed-in user's id, 0 for none).
     */
    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    public long getSelfId() {
        return selfId;
    }

    public void connect(NattyServerLink link) {
        this.link = link;
    }

    public void disconnect() {
        link = null;
    }

    public boolean isConnected() {
        return link != null;
    }

    /**
     * A request to a device or user whose reply comes back through onCommonReqResult.
     */
    public int ntyCommonReqClient(long toId, byte[] json, int length) {
        return send(NattyServerLink.REQ_COMMON, toId, json, length);
    }

    /**
     * A request routed to a device whose reply comes back through onDataRouteResult.
     */
    public int ntyDataRouteClient(long toId, byte[] json, int length) {
        return send(NattyServerLink.REQ_DATA_ROUTE, toId, json, length);
    }

    /**
     * A bind request for a device whose result comes back through onBindResult.
     */
    public int ntyBindClient(long deviceId, byte[] json, int length) {
        return send(NattyServerLink.REQ_BIND, deviceId, json, length);
    }

    /**
     * A voice message for a device; the server acknowledges it through onCommonReqResult.
     */
    public int ntyVoiceDataReqClient(long toId, byte[] data, int length) {
        return send(NattyServerLink.REQ_VOICE, toId, data, length);
    }

    private int send(int kind, long toId, byte[] data, int length) {
        NattyServerLink l = link;
        if (l == null) {
            return NOT_CONNECTED;
        }
        if (data == null || length < 0 || length > data.length) {
            return BAD_ARGUMENT;
        }
        l.onRequest(this, kind, toId, Arrays.copyOf(data, length), length);
        return OK;
    }

    public void deliverLocation(long fromId, String json) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onLocationBroadcast(fromId, json);
        }
    }

    public void deliverCommonReqResult(long fromId, String json) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onCommonReqResult(fromId, json);
        }
    }

    public void deliverDataRouteResult(long fromId, String json) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onDataRouteResult(fromId, json);
        }
    }

    public void deliverBroadcast(long fromId, String json) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onDataBroadcast(fromId, json);
        }
    }

    public void deliverBindResult(long fromId, int result) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onBindResult(fromId, result);
        }
    }

    public void deliverVoiceData(long fromId, byte[] data, int length) {
        NattyClientListener l = listener;
        if (l != null) {
            l.onVoiceData(fromId, data, length);
        }
    }
}
