package com.privanor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start path and the Mine tab: the signed-in member's info (name and portrait) and the app's latest version.
 * Members are those of the shared store (Members: seeded from "mine.members", grown by sign-ups); versions are read from
 * "mine.versions" by their alias on each call, so a newly seeded release is answered at once.
 */
final class MineApi {

    private MineApi() {
    }

    static void register(StandInServer s) {
        Members members = Members.of(s);

        s.on("pingan/api?handler=member&action=getmemberinfo", r -> {
            String token = r.get("token");
            JsonObject member = members.byToken(token);
            if (member == null) {
                return StandInServer.expired();
            }
            if (!member.get("id").getAsString().equals(r.get("memberId"))) {
                return StandInServer.error("403", "无权查看该用户的信息");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "mobile", "nickname"}) {
                if (member.has(key)) {
                    info.add(key, member.get(key));
                }
            }
            info.addProperty("picture", absolute(s, member.get("picture")));
            return StandInServer.ok(info);
        });

        s.on("pingan/api?handler=jugui&action=getversion", r -> {
            JsonObject versions = s.seed().getAsJsonObject("mine").getAsJsonObject("versions");
            String alias = r.get("alias");
            if (alias == null || !versions.has(alias)) {
                return StandInServer.error("404", "没有该应用的版本信息");
            }
            JsonObject version = versions.getAsJsonObject(alias).deepCopy();
            version.addProperty("url", absolute(s, version.get("url")));
            return StandInServer.ok(version);
        });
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
