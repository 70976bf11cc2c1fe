package com.privanor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The members of one server, kept in memory: seeded from "mine.members" (id, mobile, token, nickname, picture) and
 * "member.accounts" (the password digest of a seeded member, by id), grown by sign-ups. Also the text messages the
 * server sent, as the phones got them. Areas look members up here (byToken) so that signed-up members are known.
 */
public final class Members {

    private static final Map<StandInServer, Members> STORES = new IdentityHashMap<>();

    private final List<JsonObject> members = new ArrayList<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Integer> smsToday = new HashMap<>();
    private int nextId = 1;

    private Members(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonObject("mine").getAsJsonArray("members")) {
            add(e.getAsJsonObject().deepCopy());
        }
        JsonObject own = seed.getAsJsonObject("member");
        if (own != null && own.has("accounts")) {
            for (JsonElement e : own.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                JsonObject member = byId(account.get("id").getAsString());
                if (member != null) {
                    member.add("password", account.get("password"));
                }
            }
        }
    }

    /** The store of that server, made from its seed on first use. */
    public static Members of(StandInServer s) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(s, server -> new Members(server.seed()));
        }
    }

    private void add(JsonObject member) {
        members.add(member);
        nextId = Math.max(nextId, member.get("id").getAsInt() + 1);
    }

    synchronized JsonObject byToken(String token) {
        return find("token", token);
    }

    public synchronized JsonObject byId(String id) {
        return find("id", id);
    }

    synchronized JsonObject byMobile(String mobile) {
        String key = mobileKey(mobile);
        for (JsonObject m : members) {
            if (m.has("mobile") && mobileKey(m.get("mobile").getAsString()).equals(key)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject m : members) {
            if (m.has(field) && m.get(field).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** A new member with a new id and token; null when the number is taken. */
    synchronized JsonObject signUp(String mobile, String passwordDigest, String nickname) {
        if (byMobile(mobile) != null) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId);
        m.addProperty("mobile", mobileKey(mobile));
        m.addProperty("token", UUID.randomUUID().toString());
        m.addProperty("nickname", nickname);
        m.addProperty("picture", "");
        m.addProperty("password", passwordDigest);
        add(m);
        return m;
    }

    /** Sends a text to the number unless it got dailyLimit texts today already; false when refused. */
    synchronized boolean sendSms(String mobile, String text, int dailyLimit) {
        String day = mobileKey(mobile) + "@" + LocalDate.now();
        int sent = smsToday.getOrDefault(day, 0);
        if (sent >= dailyLimit) {
            return false;
        }
        smsToday.put(day, sent + 1);
        lastSms.put(mobileKey(mobile), text);
        return true;
    }

    /** The last text the server sent to that number, null when none. */
    public synchronized String lastSmsTo(String mobile) {
        return lastSms.get(mobileKey(mobile));
    }

    /** A number as the store keeps it: blanks and dashes dropped, and a mainland number without +86 / 86. */
    static String mobileKey(String mobile) {
        String n = mobile == null ? "" : mobile.trim().replace(" ", "").replace("-", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.length() == 13 && n.startsWith("86")) {
            n = n.substring(2);
        }
        return n;
    }

    /** True for a mainland mobile number or an international one (+ or 00, then 7 to 15 digits). */
    static boolean isMobile(String mobile) {
        String n = mobileKey(mobile);
        return n.matches("1[3-9]\\d{9}") || n.matches("(\\+|00)[1-9]\\d{6,14}");
    }
}
