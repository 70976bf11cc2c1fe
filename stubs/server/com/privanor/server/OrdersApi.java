package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's records: phone and data recharges in pages (newest first; the seeded ones and those placed
 * through RechargeApi, one store: RechargeOrders), housekeeping orders in pages (newest first), and the online
 * consultations the message screen's health tab lists (the ones going on and the finished ones). Content comes from
 * the "orders" section of seed.json; each item belongs to the member of its memberId.
 */
final class OrdersApi {

    private final StandInServer s;
    private final JsonObject seed;

    private OrdersApi(StandInServer s) {
        this.s = s;
        this.seed = s.seed().getAsJsonObject("orders");
    }

    static void register(StandInServer s) {
        OrdersApi api = new OrdersApi(s);
        s.on("payment/v1?handler=recharge&action=ysrechargerecord", api::recharges);
        s.on("pingan/api?handler=services&action=housekeeperorderlist", api::housekeeping);
        s.on("pingan/v1?handler=chunyu&action=querycounselling", r -> api.problems(r, true));
        s.on("pingan/v1?handler=chunyu&action=queryconsultanthistory", r -> api.problems(r, false));
    }

    /** One page ("page" from 1, "rows" per page) of the member's recharges, the newest first. */
    private String recharges(StandInServer.Request r) {
        String member = member(r);
        if (member == null) {
            return StandInServer.error("401", "请先登录");
        }
        List<JsonObject> mine = RechargeOrders.of(s).ofMember(member);
        mine.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
        JsonArray all = new JsonArray();
        mine.forEach(all::add);
        int rows = r.getInt("rows", 10);
        return StandInServer.page(all, Math.max(1, r.getInt("page", 1)), rows > 0 ? rows : 10);
    }

    /** One page ("page" from 1, "rows" per page) of the housekeeping orders of the token's member, the newest first. */
    private String housekeeping(StandInServer.Request r) {
        JsonObject member = Members.of(s).byToken(r.get("token"));
        if (member == null) {
            return StandInServer.expired();
        }
        String id = member.get("id").getAsString();
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("housekeeping")) {
            if (id.equals(e.getAsJsonObject().get("memberId").getAsString())) {
                mine.add(e);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createtime").getAsLong(),
                a.getAsJsonObject().get("createtime").getAsLong()));
        JsonArray all = new JsonArray();
        mine.forEach(all::add);
        int rows = r.getInt("rows", 10);
        return StandInServer.page(all, Math.max(1, r.getInt("page", 1)), rows > 0 ? rows : 10);
    }

    /** The member's consultations going on (asking) or finished. */
    private String problems(StandInServer.Request r, boolean asking) {
        String member = member(r);
        if (member == null) {
            return StandInServer.error("401", "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("problems")) {
            JsonObject p = e.getAsJsonObject();
            if (member.equals(p.get("memberId").getAsString()) && p.get("asking").getAsBoolean() == asking) {
                list.add(p);
            }
        }
        return StandInServer.list(list);
    }

    /** The member a request comes from: its memberId when it carries a token, else null. */
    private static String member(StandInServer.Request r) {
        String id = r.get("memberId");
        String token = r.get("token");
        if (id == null || id.isEmpty() || "0".equals(id) || token == null || token.isEmpty()) {
            return null;
        }
        return id;
    }
}
