/*
 * Every meter route runs through answer, which turns the token into a member, requires that member
 * among the device's DeviceServer contacts (and its admin when asked), then holds the METERS lock
 * while the call reads or edits the meter's JSON in place. Meter state lives only in memory:
 * register and reset rebuild it from the seed, dating each reading daysAgo before today, and write
 * the seeded contacts plus the meter's family into the device.
 */
package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The blood-pressure meter (blood-api): its measuring users (two slots, 1 and 2, measure; others wait), the readings
 * they took, the analysis of a user's readings over a range of days (computed from the stored readings) and the
 * paged report list, health files (a file's profile starts the user's health record, which HealthApi keeps), the
 * service period, details and push switch of a meter, and its bound family (the contacts DeviceServer keeps: delete
 * and admin transfer). Seeded from "blood.meters" (readings dated by days before today); only members bound to the
 * meter are answered, and changes to users and family need its admin.
 */
public final class BloodApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PAGE_SIZE = 5;

    private static final Map<String, JsonObject> METERS = new HashMap<>();
    private static StandInServer server;

    private BloodApi() {
    }

    static void register(StandInServer s) {
        server = s;
        reset();

        s.on("blood-api/blooddata/recent", r -> answer(s, r, false, (meter, member) -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : users(meter)) {
                int slot = user.get("bindNum").getAsInt();
                JsonObject last = latest(user);
                if (slot == 0 || last == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("bindNum", slot);
                o.add("customerId", user.get("id"));
                o.add("customerName", user.get("customerName"));
                o.add("idcard", user.get("idcard"));
                o.add("enteringId", user.get("enteringId"));
                o.add("sys", last.get("sys"));
                o.add("dia", last.get("dia"));
                o.add("pul", last.get("pul"));
                o.add("meterTime", last.get("time"));
                list.add(o);
            }
            JsonObject admin = new JsonObject();
            admin.addProperty("admin", isAdmin(s, r, member) ? 1 : 0);
            JsonObject reply = JsonParser.parseString(StandInServer.list(list)).getAsJsonObject();
            reply.add("object", admin);
            return reply.toString();
        }));

        // using: 0 the users waiting for a slot, 1 those in a slot, 2 all
        s.on("blood-api/measureuser/users", r -> answer(s, r, false, (meter, member) -> {
            int using = r.getInt("using", 2);
            JsonArray list = new JsonArray();
            for (JsonObject user : users(meter)) {
                boolean inSlot = user.get("bindNum").getAsInt() != 0;
                if (using == 2 || (using == 1) == inSlot) {
                    JsonObject o = new JsonObject();
                    o.add("id", user.get("id"));
                    o.add("customerName", user.get("customerName"));
                    o.add("bindNum", user.get("bindNum"));
                    list.add(o);
                }
            }
            return StandInServer.list(list);
        }));

        s.on("blood-api/measureuser/add", r -> answer(s, r, true, (meter, member) -> {
            String name = r.get("customerName") == null ? "" : r.get("customerName").trim();
            if (name.isEmpty()) {
                return StandInServer.error("201", "请输入用户名称");
            }
            for (JsonObject user : users(meter)) {
                if (user.get("customerName").getAsString().equals(name)) {
                    return StandInServer.error("201", "该用户已存在");
                }
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId(meter, "id"));
            user.addProperty("customerName", name);
            user.addProperty("birth", r.get("birth"));
            user.addProperty("sex", r.getInt("sex", 0));
            user.addProperty("bindNum", 0);
            user.add("readings", new JsonArray());
            meter.getAsJsonArray("users").add(user);
            return StandInServer.ok(null);
        }));

        // the chosen user measures in the slot; whoever measured there waits
        s.on("blood-api/measureuser/change", r -> answer(s, r, true, (meter, member) -> {
            int slot = r.getInt("bindNum", 0);
            JsonObject chosen = user(meter, r.getInt("customerId", 0));
            if (chosen == null || (slot != 1 && slot != 2)) {
                return StandInServer.error("201", "该用户不存在");
            }
            for (JsonObject user : users(meter)) {
                if (user.get("bindNum").getAsInt() == slot) {
                    user.addProperty("bindNum", 0);
                }
            }
            chosen.addProperty("bindNum", slot);
            return StandInServer.ok(null);
        }));

        s.on("blood-api/measureuser/del", r -> answer(s, r, true, (meter, member) -> {
            JsonObject user = user(meter, r.getInt("customerId", 0));
            if (user == null) {
                return StandInServer.error("201", "该用户不存在");
            }
            if (user.get("bindNum").getAsInt() != 0) {
                return StandInServer.error("201", "用户正在使用中，不能删除");
            }
            meter.getAsJsonArray("users").remove(user);
            return StandInServer.ok(null);
        }));

        s.on("blood-api/healthFile/add", r -> answer(s, r, false, (meter, member) -> {
            JsonObject user = user(meter, r.getInt("customerId", 0));
            if (user == null) {
                return StandInServer.error("201", "请先选择测量用户");
            }
            if (user.has("idcard") && !user.get("idcard").isJsonNull()) {
                return StandInServer.error("201", "该用户已有健康档案");
            }
            String cardNo = r.get("cardNo") == null ? "" : r.get("cardNo").trim();
            LocalDate born = cardNo.matches("\\d{17}[\\dXx]|\\d{15}") ? bornOn(cardNo) : null;
            if (born == null) {
                return StandInServer.error("201", "身份证号码格式不正确");
            }
            int eId = nextId(meter, "enteringId");
            user.addProperty("idcard", cardNo);
            user.addProperty("enteringId", eId);
            // the file's profile is the health record the health file screens read (HealthApi, "imei/enteringId")
            JsonObject profile = new JsonObject();
            profile.addProperty("name", r.get("name"));
            profile.addProperty("age", String.valueOf(Period.between(born, LocalDate.now()).getYears()));
            int sexDigit = cardNo.charAt(cardNo.length() == 18 ? 16 : 14) - '0';
            profile.addProperty("gender", sexDigit % 2 == 1 ? "男" : "女");
            profile.addProperty("height", String.valueOf(r.getInt("height", 0)));
            profile.addProperty("weight", String.valueOf(r.getInt("weight", 0)));
            HealthApi.newRecord(r.get("imei") + "/" + eId, profile);
            JsonObject o = new JsonObject();
            o.addProperty("eId", eId);
            return StandInServer.ok(o);
        }));

        s.on("blood-api/blooddata/statistics", r -> answer(s, r, false, (meter, member) -> {
            List<JsonObject> readings = inRange(meter, r);
            if (readings == null) {
                return StandInServer.error("201", "请先选择测量用户");
            }
            JsonObject o = new JsonObject();
            o.addProperty("meatureCout", readings.size());
            JsonArray blood = new JsonArray();
            JsonArray heart = new JsonArray();
            int sysMax = 0, sysMin = 0, diaMax = 0, diaMin = 0, pulMax = 0, pulMin = 0;
            int bloodHigher = 0, bloodLower = 0, pulHigher = 0, pulLower = 0;
            for (int i = readings.size() - 1; i >= 0; i--) {
                JsonObject reading = readings.get(i);
                int sys = reading.get("sys").getAsInt();
                int dia = reading.get("dia").getAsInt();
                int pul = reading.get("pul").getAsInt();
                boolean first = i == readings.size() - 1;
                sysMax = first ? sys : Math.max(sysMax, sys);
                sysMin = first ? sys : Math.min(sysMin, sys);
                diaMax = first ? dia : Math.max(diaMax, dia);
                diaMin = first ? dia : Math.min(diaMin, dia);
                pulMax = first ? pul : Math.max(pulMax, pul);
                pulMin = first ? pul : Math.min(pulMin, pul);
                bloodHigher += bloodHigh(sys, dia) ? 1 : 0;
                bloodLower += bloodLow(sys, dia) ? 1 : 0;
                pulHigher += pul > 100 ? 1 : 0;
                pulLower += pul < 60 ? 1 : 0;
                String day = reading.get("time").getAsString().substring(5, 10);
                JsonObject b = new JsonObject();
                b.addProperty("diastole", dia);
                b.addProperty("shrink", sys);
                b.addProperty("time", day);
                blood.add(b);
                JsonObject h = new JsonObject();
                h.addProperty("value", pul);
                h.addProperty("time", day);
                heart.add(h);
            }
            o.addProperty("sysMax", sysMax);
            o.addProperty("sysMin", sysMin);
            o.addProperty("diaMax", diaMax);
            o.addProperty("diaMin", diaMin);
            o.addProperty("pulMax", pulMax);
            o.addProperty("pulMin", pulMin);
            o.addProperty("bloodHigher", bloodHigher);
            o.addProperty("bloodLower", bloodLower);
            o.addProperty("pulHigher", pulHigher);
            o.addProperty("pulLower", pulLower);
            o.add("bloodreport", blood);
            o.add("heartreport", heart);
            return StandInServer.ok(o);
        }));

        // newest first, PAGE_SIZE a page
        s.on("blood-api/blooddata/list", r -> answer(s, r, false, (meter, member) -> {
            List<JsonObject> readings = inRange(meter, r);
            if (readings == null) {
                return StandInServer.error("201", "请先选择测量用户");
            }
            JsonArray all = new JsonArray();
            for (JsonObject reading : readings) {
                int sys = reading.get("sys").getAsInt();
                int dia = reading.get("dia").getAsInt();
                int pul = reading.get("pul").getAsInt();
                JsonObject o = new JsonObject();
                o.add("dateTime", reading.get("time"));
                o.addProperty("sys", sys);
                o.addProperty("dia", dia);
                o.addProperty("pul", pul);
                o.addProperty("result", bloodHigh(sys, dia) ? "血压偏高" : bloodLow(sys, dia) ? "血压偏低"
                        : pul > 100 ? "心率偏高" : pul < 60 ? "心率偏低" : "正常");
                all.add(o);
            }
            return StandInServer.page(all, Math.max(1, r.getInt("pageNum", 1)), PAGE_SIZE);
        }));

        s.on("blood-api/deviceInfo/feeinfo", r -> answer(s, r, false, (meter, member) ->
                StandInServer.ok(meter.get("fee"))));

        s.on("blood-api/deviceInfo/detail", r -> answer(s, r, false, (meter, member) ->
                StandInServer.ok(meter.get("detail"))));

        // the push switch of each member on the meter, on until switched off
        s.on("blood-api/deviceInfo/pushInfo", r -> answer(s, r, false, (meter, member) -> {
            JsonObject o = new JsonObject();
            JsonObject push = meter.getAsJsonObject("push");
            o.addProperty("isopen", push.has(member) ? push.get(member).getAsInt() : 1);
            return StandInServer.ok(o);
        }));

        s.on("blood-api/deviceInfo/pushSetting", r -> answer(s, r, false, (meter, member) -> {
            meter.getAsJsonObject("push").addProperty(member, r.getInt("isopen", 0) == 1 ? 1 : 0);
            return StandInServer.ok(null);
        }));

        s.on("devices/api?handler=watch&action=transferadmin", r -> {
            JsonObject member = Members.of(s).byToken(r.get("token"));
            if (member == null) {
                return StandInServer.expired();
            }
            DeviceServer devices = DeviceServer.start(s);
            synchronized (devices) {
                JsonObject d = devices.device(r.get("imei"));
                JsonObject admin = d == null ? null : DeviceServer.contactOf(d, member.get("id").getAsString());
                if (admin == null || !"1".equals(admin.get("admin").getAsString())
                        || !member.get("id").getAsString().equals(r.get("adminuserid"))) {
                    return StandInServer.error("403", "只有管理员可以移交管理员");
                }
                JsonObject next = DeviceServer.contactOf(d, r.get("memberId"));
                if (next == null) {
                    return StandInServer.error("201", "该成员未绑定设备");
                }
                admin.addProperty("admin", "0");
                next.addProperty("admin", "1");
                return StandInServer.ok(null);
            }
        });
    }

    /** The meter takes a reading of the user measuring in the slot, now. */
    public static void measure(String imei, int bindNum, int sys, int dia, int pul) {
        synchronized (METERS) {
            for (JsonObject user : users(METERS.get(imei))) {
                if (user.get("bindNum").getAsInt() == bindNum) {
                    user.getAsJsonArray("readings").add(reading(sys, dia, pul, LocalDateTime.now()));
                }
            }
        }
    }

    /** Puts the meters back as seeded: users, readings, files, push switches, and the family bound to them. */
    public static void reset() {
        DeviceServer devices = DeviceServer.start(server);
        JsonObject seeded = server.seed().getAsJsonObject("blood").getAsJsonObject("meters");
        synchronized (METERS) {
            METERS.clear();
            for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
                JsonObject meter = e.getValue().getAsJsonObject().deepCopy();
                for (JsonObject user : users(meter)) {
                    JsonArray readings = new JsonArray();
                    for (JsonElement seen : user.getAsJsonArray("readings")) {
                        JsonObject o = seen.getAsJsonObject();
                        String[] at = o.get("at").getAsString().split(":");
                        LocalDateTime time = LocalDate.now().minusDays(o.get("daysAgo").getAsInt())
                                .atTime(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
                        readings.add(reading(o.get("sys").getAsInt(), o.get("dia").getAsInt(), o.get("pul").getAsInt(), time));
                    }
                    user.add("readings", readings);
                    for (String key : new String[]{"idcard", "enteringId"}) {
                        if (!user.has(key)) {
                            user.add(key, JsonNull.INSTANCE);
                        }
                    }
                }
                meter.add("push", new JsonObject());
                METERS.put(e.getKey(), meter);
                synchronized (devices) {
                    JsonObject d = devices.device(e.getKey());
                    JsonArray contacts = new JsonArray();
                    for (JsonElement c : server.seed().getAsJsonObject("devices").getAsJsonArray("devices")) {
                        if (c.getAsJsonObject().get("imei").getAsString().equals(e.getKey())) {
                            contacts = c.getAsJsonObject().getAsJsonArray("contacts").deepCopy();
                        }
                    }
                    contacts.addAll(meter.getAsJsonArray("family").deepCopy());
                    d.add("contacts", contacts);
                }
            }
        }
    }

    private interface Call {
        String answer(JsonObject meter, String memberId);
    }

    /** Answers a member bound to the meter (its admin when adminOnly), with the meters locked. */
    private static String answer(StandInServer s, StandInServer.Request r, boolean adminOnly, Call call) {
        JsonObject member = Members.of(s).byToken(r.get("token"));
        if (member == null) {
            return StandInServer.expired();
        }
        String memberId = member.get("id").getAsString();
        JsonObject d = DeviceServer.start(s).device(r.get("imei"));
        if (d == null || DeviceServer.contactOf(d, memberId) == null) {
            return StandInServer.error("403", "您未绑定该设备");
        }
        if (adminOnly && !isAdmin(s, r, memberId)) {
            return StandInServer.error("403", "只有管理员可以操作");
        }
        synchronized (METERS) {
            JsonObject meter = METERS.get(r.get("imei"));
            if (meter == null) {
                return StandInServer.error("201", "该设备不是血压计");
            }
            return call.answer(meter, memberId);
        }
    }

    private static boolean isAdmin(StandInServer s, StandInServer.Request r, String memberId) {
        DeviceServer devices = DeviceServer.start(s);
        synchronized (devices) {
            JsonObject contact = DeviceServer.contactOf(devices.device(r.get("imei")), memberId);
            return contact != null && "1".equals(contact.get("admin").getAsString());
        }
    }

    private static List<JsonObject> users(JsonObject meter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : meter.getAsJsonArray("users")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject user(JsonObject meter, int id) {
        for (JsonObject user : users(meter)) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private static int nextId(JsonObject meter, String key) {
        int max = 0;
        for (JsonObject user : users(meter)) {
            if (user.has(key) && !user.get(key).isJsonNull()) {
                max = Math.max(max, user.get(key).getAsInt());
            }
        }
        return max + 1;
    }

    /** The birth date an ID card number holds (yyyyMMdd from the 7th digit, yyMMdd of the 1900s in a 15-digit one). */
    private static LocalDate bornOn(String cardNo) {
        String date = cardNo.length() == 18 ? cardNo.substring(6, 14) : "19" + cardNo.substring(6, 12);
        try {
            return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject reading(int sys, int dia, int pul, LocalDateTime time) {
        JsonObject o = new JsonObject();
        o.addProperty("sys", sys);
        o.addProperty("dia", dia);
        o.addProperty("pul", pul);
        o.addProperty("time", TIME.format(time));
        return o;
    }

    private static JsonObject latest(JsonObject user) {
        JsonObject last = null;
        for (JsonElement e : user.getAsJsonArray("readings")) {
            if (last == null || e.getAsJsonObject().get("time").getAsString().compareTo(last.get("time").getAsString()) > 0) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /**
     * The user's readings in the asked days, newest first, or null when the user is not on the meter. searchType 7 and
     * 30 are the last 7 and 30 days, 0 the day beginDate, 1 beginDate to endDate (yyyy-MM-dd).
     */
    private static List<JsonObject> inRange(JsonObject meter, StandInServer.Request r) {
        JsonObject user = user(meter, r.getInt("customerId", 0));
        if (user == null) {
            return null;
        }
        int type = r.getInt("searchType", 7);
        LocalDate from;
        LocalDate to = LocalDate.now();
        if (type == 0 || type == 1) {
            from = LocalDate.parse(r.get("beginDate"));
            to = type == 0 ? from : LocalDate.parse(r.get("endDate"));
        } else {
            from = to.minusDays(type - 1);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("readings")) {
            LocalDate day = LocalDate.parse(e.getAsJsonObject().get("time").getAsString().substring(0, 10));
            if (!day.isBefore(from) && !day.isAfter(to)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return out;
    }

    private static boolean bloodHigh(int sys, int dia) {
        return sys >= 140 || dia >= 90;
    }

    private static boolean bloodLow(int sys, int dia) {
        return sys < 90 || dia < 60;
    }
}
