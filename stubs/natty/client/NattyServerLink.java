// Stand-in for the device-server client SDK (a TCP client to the watch command server), which no registry serves.
package natty.client;

/**
 * The connection a NattyClient sends its requests over. Whoever plays the server attaches one
 * with NattyClient.connect and answers through the client's deliver methods.
 */
public interface NattyServerLink {

    int REQ_COMMON = 1;
    int REQ_DATA_ROUTE = 2;
    int REQ_BIND = 3;
    int REQ_VOICE = 4;

    /**
     * One request from the client: kind is one of the REQ_ constants, toId the numeric id of the
     * target and data the first length bytes of the payload (JSON text, or voice data).
     */
    void onRequest(NattyClient client, int kind, long toId, byte[] data, int length);
}
