// Stand-in for the device server's handling of electronic fences, which cannot be had here.
package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The electronic fences the devices hold (up to three a device, by index 1..3, each 2 to 6 points "lng,lat"), seeded
 * from "fence.fences". The device server hands it the fence requests ({IMEI, Category:"Efence", Action:"Add"|"Delete",
 * Index, Efence:{Num, Points}}): an offline device answers 10001, an index that already holds a fence 10009, a
 * malformed fence or a missing one 10003, else the change is kept and answered 200. FenceApi lists the fences.
 */
public final class FenceRequests {

    public static final int OFFLINE = 10001;
    public static final int INVALID = 10003;
    public static final int EXISTS = 10009;

    private static FenceRequests shared;

    private final StandInServer server;
    private final Map<String, Map<Integer, JsonObject>> fences = new TreeMap<>();

    private FenceRequests(StandInServer server) {
        this.server = server;
        reset();
    }

    static synchronized FenceRequests start(StandInServer server) {
        if (shared == null) {
            shared = new FenceRequests(server);
        }
        return shared;
    }

    /** The fences of this JVM's stand-in server. */
    public static FenceRequests shared() {
        return start(StandInServer.shared());
    }

    /** Back to the seeded fences. */
    public synchronized void reset() {
        fences.clear();
        JsonObject seed = server.seed().getAsJsonObject("fence");
        for (JsonElement e : seed == null ? new JsonArray() : seed.getAsJsonArray("fences")) {
            JsonObject f = e.getAsJsonObject();
            put(f.get("imei").getAsString(), f.get("index").getAsInt(), f.get("points").getAsString(),
                    f.get("runtime").getAsString());
        }
    }

    /** The device's fences by index, as the fence list gives them. */
    public synchronized JsonArray of(String imei) {
        JsonArray list = new JsonArray();
        Map<Integer, JsonObject> mine = fences.get(imei);
        if (mine != null) {
            for (JsonObject f : mine.values()) {
                list.add(f.deepCopy());
            }
        }
        return list;
    }

    /** Another member of the device's family adds a fence: it is kept and the device server broadcasts it. */
    public void addedByOtherMember(String imei, int index, String... points) {
        JsonArray list = new JsonArray();
        for (String p : points) {
            list.add(p);
        }
        JsonObject efence = new JsonObject();
        efence.addProperty("Num", String.valueOf(points.length));
        efence.add("Points", list);
        synchronized (this) {
            put(imei, index, String.join(";", points), String.valueOf(System.currentTimeMillis()));
        }
        JsonObject results = change(imei, "Add", index);
        results.add("Efence", efence);
        DeviceServer.shared().broadcast(imei, results);
    }

    /** Another member of the device's family deletes a fence: it is dropped and the device server broadcasts that. */
    public void deletedByOtherMember(String imei, int index) {
        synchronized (this) {
            Map<Integer, JsonObject> mine = fences.get(imei);
            if (mine != null) {
                mine.remove(index);
            }
        }
        DeviceServer.shared().broadcast(imei, change(imei, "Delete", index));
    }

    /** Answers a fence request for a device the member is bound to: fills in Code and Message of results. */
    synchronized JsonObject answer(JsonObject device, JsonObject json, JsonObject results) {
        String imei = device.get("imei").getAsString();
        String action = results.get("Action").getAsString();
        int index = json.has("Index") ? parseInt(json.get("Index").getAsString()) : 0;
        results.addProperty("Index", String.valueOf(index));
        Map<Integer, JsonObject> mine = fences.computeIfAbsent(imei, k -> new TreeMap<>());
        if (device.get("online").getAsInt() != 1) {
            return code(results, OFFLINE, "Device not online");
        }
        if (index < 1 || index > 3) {
            return code(results, INVALID, "Invalid Index");
        }
        if ("Delete".equals(action)) {
            if (mine.remove(index) == null) {
                return code(results, INVALID, "No such Efence");
            }
            return code(results, 200, "Success");
        }
        if (!"Add".equals(action)) {
            return code(results, INVALID, "Invalid Action");
        }
        JsonObject efence = json.has("Efence") && json.get("Efence").isJsonObject() ? json.getAsJsonObject("Efence") : null;
        List<String> points = new ArrayList<>();
        if (efence != null && efence.has("Points") && efence.get("Points").isJsonArray()) {
            for (JsonElement p : efence.getAsJsonArray("Points")) {
                if (p.isJsonPrimitive() && p.getAsString().split(",").length == 2) {
                    points.add(p.getAsString());
                }
            }
        }
        if (points.size() < 2 || points.size() > 6) {
            return code(results, INVALID, "Invalid Efence");
        }
        if (mine.containsKey(index)) {
            return code(results, EXISTS, "Efence already exists");
        }
        put(imei, index, String.join(";", points), String.valueOf(System.currentTimeMillis()));
        return code(results, 200, "Success");
    }

    private void put(String imei, int index, String points, String runtime) {
        JsonObject f = new JsonObject();
        f.addProperty("deviceid", imei);
        f.addProperty("index", index);
        f.addProperty("points", points);
        f.addProperty("pnum", points.split(";").length);
        f.addProperty("runtime", runtime);
        fences.computeIfAbsent(imei, k -> new TreeMap<>()).put(index, f);
    }

    private static JsonObject change(String imei, String action, int index) {
        JsonObject results = new JsonObject();
        results.addProperty("IMEI", imei);
        results.addProperty("Category", "Efence");
        results.addProperty("Action", action);
        results.addProperty("Index", String.valueOf(index));
        return results;
    }

    private static JsonObject code(JsonObject results, int code, String message) {
        results.addProperty("Code", code);
        results.addProperty("Message", message);
        return results;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
