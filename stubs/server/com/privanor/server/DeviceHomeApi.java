package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The device home screens: the command centre's device status (battery in percent and online state) and position
 * refresh of the 4G devices, the version of a device, and the online states of the member's devices. The devices of
 * the seed's "devicehome" join the device server, and the configurations there (battery levels 1-6, fall detector,
 * wear state, the device's own number) are what a device answers to a Config request.
 */
final class DeviceHomeApi {

    private DeviceHomeApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);
        JsonObject seed = s.seed().getAsJsonObject("devicehome");
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            devices.add(e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("configs").entrySet()) {
            JsonObject d = devices.device(e.getKey());
            if (d != null && !d.getAsJsonObject("settings").has("Config")) {
                d.getAsJsonObject("settings").add("Config", e.getValue().deepCopy());
            }
        }

        s.on("api/device/status", r -> {
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            synchronized (devices) {
                JsonObject o = new JsonObject();
                o.addProperty("imei", d.get("imei").getAsString());
                o.addProperty("dWatchElectric", d.has("electric") ? d.get("electric").getAsInt() : 0);
                o.addProperty("dOnstatus", d.get("online").getAsInt());
                return StandInServer.ok(o);
            }
        });

        // the device is asked for a fresh position; it is there when the model's refresh time has passed
        s.on("api/locator/refresh", r -> {
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            synchronized (devices) {
                if (d.get("online").getAsInt() != 1) {
                    return StandInServer.error("202", "设备不在线");
                }
                if (d.has("freshLocation")) {
                    d.addProperty("location", d.get("freshLocation").getAsString());
                }
                d.addProperty("locatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                return StandInServer.ok(null);
            }
        });

        s.on("api/locator/get", r -> {
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            synchronized (devices) {
                JsonObject o = new JsonObject();
                o.addProperty("imei", d.get("imei").getAsString());
                o.addProperty("location", d.has("location") ? d.get("location").getAsString() : "");
                if (d.has("locatedAt")) {
                    o.add("time", d.get("locatedAt"));
                }
                return StandInServer.ok(o);
            }
        });

        s.on("device/version", r -> {
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("version", d.has("version") ? d.get("version").getAsString() : "0");
            return StandInServer.ok(o);
        });

        s.on("devices/api?handler=watch&action=watchlist", r -> {
            String memberId = r.get("memberId");
            if (r.get("token") == null || r.get("token").isEmpty() || memberId == null || "0".equals(memberId)) {
                return StandInServer.expired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject d : devices.devicesOf(memberId)) {
                JsonObject w = new JsonObject();
                w.add("imei", d.get("imei"));
                w.add("online", d.get("online"));
                w.add("type", d.get("type"));
                list.add(w);
            }
            return StandInServer.list(list);
        });
    }
}
