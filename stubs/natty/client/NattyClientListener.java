// Stand-in for the device-server client SDK (a TCP client to the watch command server), which no registry serves.
package natty.client;

/**
 * Receives what the device server sends to this client. The ids are the numeric ids of the
 * sender: a device IMEI read as a hexadecimal number, or a user id.
 */
public interface NattyClientListener {

    /**
     * A device broadcast its position.
     */
    void onLocationBroadcast(long fromId, String json);

    /**
     * The reply to ntyCommonReqClient, or a request another user sent to this one.
     */
    void onCommonReqResult(long fromId, String json);

    /**
     * The reply to ntyDataRouteClient.
     */
    void onDataRouteResult(long fromId, String json);

    /**
     * A broadcast from a device or the server (bind confirmations, fences, alarms...).
     */
    void onDataBroadcast(long fromId, String json);

    /**
     * The result code of ntyBindClient ("0" bound, "1".."6" see the bind screen).
     */
    void onBindResult(long fromId, int result);

    /**
     * A voice message sent by a device or another user.
     */
    void onVoiceData(long fromId, byte[] data, int length);
}
