package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A device's management: its firmware and model, the position report time of the 4G devices, and unbinding (a member
 * leaves the device's contacts; an admin may also remove another contact). The devices of the "manage" seed are added
 * to the device server; their RunTime settings live there (HealthApi's selruntime reads them back).
 */
final class ManageApi {

    private ManageApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);
        JsonObject seed = s.seed().getAsJsonObject("manage");
        for (JsonElement e : seed == null ? new JsonArray() : seed.getAsJsonArray("devices")) {
            devices.add(e.getAsJsonObject().deepCopy());
        }

        s.on("devices/v1?handler=watch&action=deviceinfo", r -> {
            if (empty(r.get("token"))) {
                return StandInServer.expired();
            }
            synchronized (devices) {
                JsonObject d = devices.device(r.get("imei"));
                if (d == null) {
                    return StandInServer.error("201", "设备不存在");
                }
                return StandInServer.ok(d.has("info") ? d.getAsJsonObject("info") : new JsonObject());
            }
        });

        s.on("api/setting/timeset", r -> {
            String content = r.get("content");
            synchronized (devices) {
                JsonObject d = devices.device(r.get("imei"));
                if (d == null) {
                    return StandInServer.error("201", "设备不存在");
                }
                if (!"600".equals(content) && !"3600".equals(content)) {
                    return StandInServer.error("202", "定位时间有误");
                }
                d.getAsJsonObject("settings").addProperty("LocatorTime", content);
                return StandInServer.ok(null);
            }
        });

        s.on("blood-api/entering/delContacts", r -> {
            String member = r.get("memberId");
            String leaving = r.get("delMemberId");
            if (empty(r.get("token")) || empty(member) || "0".equals(member)) {
                return StandInServer.expired();
            }
            synchronized (devices) {
                JsonObject d = devices.device(r.get("imei"));
                if (d == null) {
                    return StandInServer.error("201", "设备不存在");
                }
                JsonObject asking = DeviceServer.contactOf(d, member);
                JsonObject contact = empty(leaving) ? null : DeviceServer.contactOf(d, leaving);
                if (asking == null || contact == null) {
                    return StandInServer.error("202", "未绑定该设备");
                }
                if (asking != contact && !"1".equals(asking.get("admin").getAsString())) {
                    return StandInServer.error("203", "只有管理员可以解除其他成员的绑定");
                }
                d.getAsJsonArray("contacts").remove(contact);
                return StandInServer.ok(null);
            }
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
