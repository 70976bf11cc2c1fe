package com.privanor.server;

import com.google.gson.JsonObject;

/**
 * Electronic fences: the fences a device holds, answered only to a member bound to it. The fences live in
 * FenceRequests, which also answers the device-server client's fence requests.
 */
final class FenceApi {

    private FenceApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);
        FenceRequests fences = FenceRequests.start(s);

        s.on("devices/api?handler=watch&action=selefence", r -> {
            JsonObject member = Members.of(s).byToken(r.get("token"));
            if (member == null) {
                return StandInServer.expired();
            }
            JsonObject d = devices.device(r.get("imei"));
            if (d == null) {
                return StandInServer.error("201", "设备不存在");
            }
            synchronized (devices) {
                if (DeviceServer.contactOf(d, member.get("id").getAsString()) == null) {
                    return StandInServer.error("403", "您未绑定该设备");
                }
            }
            return StandInServer.list(fences.of(r.get("imei")));
        });
    }
}
