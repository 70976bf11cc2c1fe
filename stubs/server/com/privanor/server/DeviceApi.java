/*
 * Serves the home tab and binding calls on the StandInServer from devices held by the DeviceServer
 * it starts. The device-list and status handlers first pass refused(), then use groups() to gather
 * the member's devices by wearer idCard, or by IMEI when there is no wearer, and file each device
 * under the list that kindOf picks from its type, with watchs as the default. The status call
 * keeps only imei, online and type. An IMEI lookup gives its type, actStatus and any bind info.
 * The contacts call needs only a non-empty token, and it numbers the contacts from 1 while holding
 * the DeviceServer's lock.
 */
package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab and device binding: the signed-in member's devices (grouped by wearer, sorted into the lists of their
 * kind) and their online states, the type and bind details of an IMEI, and a device's contacts.
 * The devices live in DeviceServer, which also answers the device-server client.
 */
final class DeviceApi {

    private DeviceApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);

        s.on("devices/api?handler=watch&action=devicelist", r -> {
            String refused = refused(s, r);
            if (refused != null) {
                return refused;
            }
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(s, devices.devicesOf(r.get("memberId"))).values()) {
                list.add(group);
            }
            return StandInServer.list(list);
        });

        s.on("devices/api?handler=watch&action=getdevicestatus", r -> {
            String refused = refused(s, r);
            if (refused != null) {
                return refused;
            }
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(s, devices.devicesOf(r.get("memberId"))).values()) {
                JsonObject status = new JsonObject();
                JsonObject g = new JsonObject();
                g.add("idCard", group.getAsJsonObject("group").get("idCard"));
                status.add("group", g);
                for (String kind : KINDS) {
                    if (!group.has(kind)) {
                        continue;
                    }
                    JsonArray states = new JsonArray();
                    for (JsonElement w : group.getAsJsonArray(kind)) {
                        JsonObject state = new JsonObject();
                        for (String key : new String[]{"imei", "online", "type"}) {
                            state.add(key, w.getAsJsonObject().get(key));
                        }
                        states.add(state);
                    }
                    status.add(kind, states);
                }
                list.add(status);
            }
            return StandInServer.list(list);
        });

        s.on("devices/v1?handler=watch&action=devicegroup", r -> {
            String refused = refused(s, r);
            if (refused != null) {
                return refused;
            }
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            JsonObject o = new JsonObject();
            o.add("deviceType", d.get("type"));
            o.add("actStatus", d.get("actStatus"));
            JsonObject info = devices.bindInfo(r.get("imei"));
            if (info != null) {
                o.add("bindInfo", info);
            }
            return StandInServer.ok(o);
        });

        s.on("devices/api?handler=watch&action=selcontracts", r -> {
            if (r.get("token") == null || r.get("token").isEmpty()) {
                return StandInServer.expired();
            }
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            synchronized (devices) {
                JsonArray list = new JsonArray();
                int id = 1;
                for (JsonElement c : d.getAsJsonArray("contacts")) {
                    JsonObject contact = c.getAsJsonObject().deepCopy();
                    contact.addProperty("id", id++);
                    list.add(contact);
                }
                return StandInServer.list(list);
            }
        });
    }

    /** The lists of a device group, by device type. */
    private static final String[] KINDS = {"watchs", "sticks", "sleeps", "respires", "phones", "falldowns", "postures", "bloods"};

    private static String kindOf(int type) {
        switch (type) {
            case 3:
                return "sleeps";
            case 4:
                return "sticks";
            case 5:
                return "respires";
            case 6:
                return "postures";
            case 7:
                return "phones";
            case 8:
                return "falldowns";
            case 9:
                return "bloods";
            default:
                return "watchs";
        }
    }

    /** The member's devices grouped by wearer (the device itself when no wearer is given). */
    private static Map<String, JsonObject> groups(StandInServer s, List<JsonObject> mine) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject d : mine) {
            JsonObject wearer = d.has("wearer") ? d.getAsJsonObject("wearer") : null;
            String key = wearer != null ? wearer.get("idCard").getAsString() : d.get("imei").getAsString();
            JsonObject group = groups.get(key);
            if (group == null) {
                group = new JsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("idCard", key);
                g.addProperty("name", wearer != null ? wearer.get("name").getAsString() : d.get("nickName").getAsString());
                g.addProperty("nickName", wearer != null ? wearer.get("nickName").getAsString() : d.get("nickName").getAsString());
                g.addProperty("devImage", absolute(s, d.get("image")));
                group.add("group", g);
                groups.put(key, group);
            }
            String kind = kindOf(d.get("type").getAsInt());
            if (!group.has(kind)) {
                group.add(kind, new JsonArray());
            }
            JsonObject w = new JsonObject();
            w.addProperty("imei", d.get("imei").getAsString());
            w.addProperty("model", d.has("model") ? d.get("model").getAsString() : "");
            w.add("type", d.get("type"));
            w.add("online", d.get("online"));
            w.addProperty("location", d.has("location") ? d.get("location").getAsString() : "");
            w.addProperty("image", absolute(s, d.get("image")));
            w.addProperty("phone", d.has("phone") ? d.get("phone").getAsString() : "");
            w.addProperty("nickName", d.get("nickName").getAsString());
            w.addProperty("name", d.get("nickName").getAsString());
            group.getAsJsonArray(kind).add(w);
        }
        return groups;
    }

    /**
     * The refusal of a call that needs a signed-in member, or null: a token is needed, and a known member's token
     * must be theirs.
     */
    private static String refused(StandInServer s, StandInServer.Request r) {
        String token = r.get("token");
        String memberId = r.get("memberId");
        if (token == null || token.isEmpty() || memberId == null || "0".equals(memberId)) {
            return StandInServer.expired();
        }
        JsonObject m = Members.of(s).byId(memberId);
        return m != null && !m.get("token").getAsString().equals(token) ? StandInServer.expired() : null;
    }

    /** A file path of the seed as an address on this server; addresses and empty values stay as they are. */
    static String absolute(StandInServer s, JsonElement path) {
        if (path == null || path.isJsonNull() || path.getAsString().isEmpty()) {
            return "";
        }
        String p = path.getAsString();
        return p.startsWith("http") ? p : s.baseUrl() + p.replaceFirst("^/+", "");
    }
}
