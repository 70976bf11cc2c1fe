package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sleep mattresses: the mattress vendor's realtime values of a mattress and its report of a night (the items of a
 * day, hour by hour), both asked by the vendor's id of the mattress (its IMEI read as a number, in hex, and a "0").
 * The mattresses come from the seed's "mattress.devices" (the night items dated by days before today) and join the
 * device server unbound; bind(...) binds a member to one, unbind(...) takes the binding away again.
 */
public final class MattressApi {

    /** The vendor's ids of the seeded mattresses, and their entries in the seed. */
    private static final Map<String, JsonObject> MATTRESSES = new LinkedHashMap<>();

    private MattressApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);
        JsonObject seed = s.seed().getAsJsonObject("mattress");
        for (JsonElement e : seed == null ? new JsonArray() : seed.getAsJsonArray("devices")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject device = m.deepCopy();
            device.remove("realtime");
            device.remove("nights");
            device.add("contacts", new JsonArray());
            device.add("settings", new JsonObject());
            devices.add(device);
            synchronized (MATTRESSES) {
                MATTRESSES.put(vendorId(m.get("imei").getAsString()), m);
            }
        }

        s.on("realtime", r -> {
            String id = r.get("deviceID");
            JsonObject m = mattress(id);
            if (m == null) {
                return StandInServer.error("201", "设备不存在");
            }
            JsonObject o = JsonParser.parseString(StandInServer.ok(null)).getAsJsonObject();
            o.addProperty("IMEI", id);
            o.addProperty("Category", "DataByTime");
            for (Map.Entry<String, JsonElement> value : m.getAsJsonObject("realtime").entrySet()) {
                o.add(value.getKey(), value.getValue().deepCopy());
            }
            return o.toString();
        });

        s.on("report", r -> {
            JsonObject m = mattress(r.get("deviceID"));
            if (m == null) {
                return StandInServer.error("201", "设备不存在");
            }
            int daysAgo = HealthApi.day(r.get("date"));
            JsonArray items = new JsonArray();
            for (JsonElement night : m.getAsJsonArray("nights")) {
                if (night.getAsJsonObject().get("daysAgo").getAsInt() == daysAgo) {
                    items.addAll(night.getAsJsonObject().getAsJsonArray("items").deepCopy());
                }
            }
            JsonObject o = JsonParser.parseString(StandInServer.ok(null)).getAsJsonObject();
            o.add("items", items);
            return o.toString();
        });
    }

    /** The vendor's id of a mattress: the IMEI read as a decimal number, written in hex, and a "0". */
    static String vendorId(String imei) {
        return Long.toHexString(Long.parseLong(imei)) + "0";
    }

    private static JsonObject mattress(String vendorId) {
        synchronized (MATTRESSES) {
            return vendorId == null ? null : MATTRESSES.get(vendorId);
        }
    }

    /** Binds the member to the seeded mattress as its admin (a test's own device: unbind it afterwards). */
    public static void bind(String imei, String memberId) {
        DeviceServer devices = DeviceServer.shared();
        synchronized (devices) {
            JsonObject contact = new JsonObject();
            contact.addProperty("userid", Long.parseLong(memberId));
            contact.addProperty("name", "家人");
            contact.addProperty("image", "0");
            contact.addProperty("admin", "1");
            contact.addProperty("group", "1");
            devices.device(imei).getAsJsonArray("contacts").add(contact);
        }
    }

    /** Takes the member's binding to the mattress away. */
    public static void unbind(String imei, String memberId) {
        DeviceServer devices = DeviceServer.shared();
        synchronized (devices) {
            JsonArray contacts = devices.device(imei).getAsJsonArray("contacts");
            contacts.remove(DeviceServer.contactOf(devices.device(imei), memberId));
        }
    }
}
