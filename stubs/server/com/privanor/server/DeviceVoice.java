package com.privanor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import natty.client.NattyClient;

/**
 * The device server's voice messages: a member's voice message for a device (the device takes it when the member is
 * bound to it, and the reply says so) and the voice messages devices send to the app (the voice event).
 */
public final class DeviceVoice {

    private static DeviceVoice shared;

    private final DeviceServer server;
    private final Map<String, List<byte[]>> received = new LinkedHashMap<>();

    private DeviceVoice(DeviceServer server) {
        this.server = server;
    }

    static synchronized DeviceVoice of(DeviceServer server) {
        if (shared == null) {
            shared = new DeviceVoice(server);
        }
        return shared;
    }

    /** The voice messages of the device server of this JVM. */
    public static DeviceVoice shared() {
        return of(DeviceServer.shared());
    }

    /** A member's voice message (AMR data) for the device toId: the reply, {Results: {Category: VoiceData, Code}}. */
    JsonObject receive(long toId, byte[] data, int length, String memberId) {
        String imei = Long.toHexString(toId);
        JsonObject results = new JsonObject();
        results.addProperty("IMEI", imei);
        results.addProperty("Category", "VoiceData");
        JsonObject d = server.device(imei);
        if (d == null || DeviceServer.contactOf(d, memberId) == null) {
            results.addProperty("Code", 10002);
            results.addProperty("Message", "Not bound to this device");
        } else if (length <= 0) {
            results.addProperty("Code", 10003);
            results.addProperty("Message", "No voice data");
        } else {
            synchronized (this) {
                received.computeIfAbsent(imei, k -> new ArrayList<>()).add(Arrays.copyOf(data, length));
            }
            results.addProperty("Code", 200);
            results.addProperty("Message", "Success");
        }
        JsonObject o = new JsonObject();
        o.add("Results", results);
        return o;
    }

    /** The voice messages the device has got from members, oldest first. */
    public synchronized List<byte[]> receivedBy(String imei) {
        return new ArrayList<>(received.getOrDefault(imei, new ArrayList<>()));
    }

    /** The device sends a voice message (AMR data) to the app. */
    public void send(String imei, byte[] data) {
        NattyClient c = server.client();
        if (c != null) {
            c.deliverVoiceData(DeviceServer.numericId(imei), data, data.length);
        }
    }
}
