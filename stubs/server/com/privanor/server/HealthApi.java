package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Health tabs of a device: a day's heart rate, blood pressure and temperature readings and its report, daily steps
 * over a range of days, today's steps, the running settings (target step), the alarm thresholds, and the wearer's
 * health record (profile, medical history, reports; a blood-pressure meter's users by enteringId). Readings come
 * from the seed's "health.readings" (per device, dated by days before today), records from "health.records"
 * ("imei" or "imei/enteringId"), thresholds from "health.alarms", settings from "health.runtime"; all are answered
 * only to a member bound to the device.
 */
final class HealthApi {

    private HealthApi() {
    }

    static void register(StandInServer s) {
        DeviceServer devices = DeviceServer.start(s);

        s.on("devices/api?handler=elder&action=reportheart", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            JsonArray list = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("IMEI"), day(r.get("histime")), "heart")) {
                JsonObject o = new JsonObject();
                o.addProperty("time", reading.get("when").getAsString());
                o.add("value", reading.get("heart"));
                list.add(o);
            }
            return StandInServer.list(list);
        });

        s.on("devices/api?handler=elder&action=reportblood", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            JsonArray list = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("IMEI"), day(r.get("histime")), "shrink")) {
                JsonObject o = new JsonObject();
                o.addProperty("time", reading.get("when").getAsString());
                o.add("shrink", reading.get("shrink"));
                o.add("diastole", reading.get("diastole"));
                list.add(o);
            }
            return StandInServer.list(list);
        });

        // daily totals from the given day backwards, newest first
        s.on("devices/api?handler=elder&action=reportsteps", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            int days = r.getInt("days", 7);
            int last = day(r.get("histime"));
            JsonArray list = new JsonArray();
            for (int ago = last; ago < last + days; ago++) {
                JsonObject o = new JsonObject();
                o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(dateOf(ago)));
                o.addProperty("value", stepsOn(s, r.get("IMEI"), ago));
                list.add(o);
            }
            return StandInServer.list(list);
        });

        s.on("devices/api?handler=elder&action=realsteps", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            long steps = stepsOn(s, r.get("IMEI"), 0);
            JsonObject o = new JsonObject();
            o.addProperty("steps", steps);
            // in metres and calories (the screens scale them): 0.6 m a step, 40 cal (0.04 kcal) a step
            o.addProperty("mileage", Math.round(steps * 0.6));
            o.addProperty("calorie", steps * 40);
            return StandInServer.ok(o);
        });

        s.on("temp/search", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            JsonArray list = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("imei"), day(r.get("meterDate")), "temp")) {
                list.add(temp(reading));
            }
            return StandInServer.list(list);
        });

        // a day's report for the state tab: heart rate and blood pressure newest first, temperatures in time order
        s.on("devices/api?handler=elder&action=healthreport", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            int day = day(r.get("histime"));
            JsonObject o = new JsonObject();
            JsonArray heart = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("IMEI"), day, "heart")) {
                JsonObject h = new JsonObject();
                h.addProperty("time", reading.get("when").getAsString());
                h.add("value", reading.get("heart"));
                heart.add(h);
            }
            JsonArray blood = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("IMEI"), day, "shrink")) {
                JsonObject b = new JsonObject();
                b.addProperty("time", reading.get("when").getAsString());
                b.add("shrink", reading.get("shrink"));
                b.add("diastole", reading.get("diastole"));
                blood.add(b);
            }
            JsonArray temps = new JsonArray();
            for (JsonObject reading : readingsOn(s, r.get("IMEI"), day, "temp")) {
                temps.add(temp(reading));
            }
            o.add("heartreport", reversed(heart));
            o.add("bloodreport", reversed(blood));
            o.add("tempreport", temps);
            return StandInServer.ok(o);
        });

        // the device's running settings; the target step is the one last sent to the device
        s.on("devices/api?handler=watch&action=selruntime", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            String imei = r.get("imei");
            JsonObject o = new JsonObject();
            o.addProperty("model", "3");
            o.addProperty("bell", "11,00");
            o.addProperty("lightPanel", "5");
            o.addProperty("autoconn", "1");
            o.addProperty("lossReport", "1");
            o.addProperty("targetStep", "5000");
            JsonObject seeded = s.seed().getAsJsonObject("health").getAsJsonObject("runtime");
            if (seeded != null && seeded.has(imei)) {
                for (java.util.Map.Entry<String, JsonElement> e : seeded.getAsJsonObject(imei).entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
            }
            // the RunTime values the device keeps (a device's seeded ones and those set through the device server)
            JsonObject device = devices.device(imei);
            JsonObject kept = device == null || !device.has("settings") ? null
                    : device.getAsJsonObject("settings").getAsJsonObject("RunTime");
            String[][] names = {{"AutoConnection", "autoconn"}, {"LossReport", "lossReport"}, {"LightPanel", "lightPanel"},
                    {"WatchBell", "bell"}, {"Model", "model"}, {"TargetStep", "targetStep"}, {"PowerSaving", "powerSaving"}};
            for (String[] name : kept == null ? new String[0][] : names) {
                if (kept.has(name[0])) {
                    o.add(name[1], kept.get(name[0]));
                }
            }
            for (JsonObject sent : devices.received()) {
                boolean mine = sent.has("IMEI") && imei.equals(sent.get("IMEI").getAsString());
                JsonObject runTime = mine && sent.has("RunTime") ? sent.getAsJsonObject("RunTime") : null;
                if (runTime != null && runTime.has("TargetStep")) {
                    o.add("targetStep", runTime.get("TargetStep"));
                }
            }
            return StandInServer.ok(o);
        });

        // alarm thresholds and the latest blood pressure reading
        s.on("devices/api?handler=watch&action=deviceinfo", r -> {
            String refused = refused(s, devices, r);
            if (refused != null) {
                return refused;
            }
            JsonObject o = alarms(s, r.get("imei")).deepCopy();
            for (int ago = 6; ago >= 0; ago--) {
                for (JsonObject reading : readingsOn(s, r.get("imei"), ago, "shrink")) {
                    o.add("realBloodShrink", reading.get("shrink"));
                    o.add("realBloodDiastole", reading.get("diastole"));
                }
            }
            return StandInServer.ok(o);
        });

        s.on("devices/api?handler=watch&action=setheartrate", r -> setAlarms(s, devices, r,
                "heartrateMin", "heartrateMax"));

        s.on("devices/api?handler=watch&action=setblood", r -> setAlarms(s, devices, r,
                "bloodShrinkMin", "bloodShrinkMax", "bloodDiastoleMin", "bloodDiastoleMax"));

        s.on("pingan/api?handler=archives&action=findByOldIMEI", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : StandInServer.ok(record.get("profile"));
        });

        s.on("pingan/api?handler=archives&action=getHistoryPages", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : pageOf(record.getAsJsonArray("history"), r);
        });

        s.on("pingan/activate?handler=archives&action=getArchivesPages", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : pageOf(record.getAsJsonArray("reports"), r);
        });

        s.on("pingan/api?handler=archives&action=addHistory",
                r -> add(s, devices, r, "history", "diseaseTime", "details"));
        s.on("pingan/activate?handler=archives&action=deleteHistory", r -> delete(s, devices, r, "history"));
        s.on("pingan/api?handler=archives&action=addarchives",
                r -> add(s, devices, r, "reports", "medicalName", "medicalRecord"));
        s.on("pingan/activate?handler=archives&action=deleteArchives", r -> delete(s, devices, r, "reports"));

        // the same record kept for a blood-pressure meter's user (enteringId), JSON bodies
        s.on("blood-api/entering/findEntering", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : StandInServer.ok(record.get("profile"));
        });
        s.on("blood-api/healthFile/getHistoryPages", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : pageOf(record.getAsJsonArray("history"), r);
        });
        s.on("blood-api/healthFile/getArchivesPages", r -> {
            JsonObject record = record(s, devices, r);
            return record == null ? refused(s, devices, r) : pageOf(record.getAsJsonArray("reports"), r);
        });
        s.on("blood-api/healthFile/addHistory", r -> add(s, devices, r, "history", "diseaseTime", "details"));
        s.on("blood-api/healthFile/delHistory", r -> delete(s, devices, r, "history"));
        s.on("blood-api/healthFile/addArchives", r -> add(s, devices, r, "reports", "medicalName", "medicalRecord"));
        s.on("blood-api/healthFile/delArchives", r -> delete(s, devices, r, "reports"));
    }

    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID =
            new java.util.concurrent.atomic.AtomicInteger(100);

    private static String add(StandInServer s, DeviceServer devices, StandInServer.Request r, String list,
                              String... keys) {
        JsonObject record = record(s, devices, r);
        if (record == null) {
            return refused(s, devices, r);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(NEXT_ID.incrementAndGet()));
        for (String key : keys) {
            String value = r.get(key);
            if (value == null || value.isEmpty()) {
                return StandInServer.error("400", "缺少" + key);
            }
            entry.addProperty(key, value);
        }
        synchronized (RECORDS) {
            record.getAsJsonArray(list).add(entry);
        }
        return StandInServer.ok(entry);
    }

    /** Deletes entries by "ids" (comma-separated) or "listId" (JSON) from the records of the member's devices. */
    private static String delete(StandInServer s, DeviceServer devices, StandInServer.Request r, String list) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        if (r.get("ids") != null) {
            ids.addAll(java.util.Arrays.asList(r.get("ids").split(",")));
        } else if (r.json != null && r.json.has("listId")) {
            for (JsonElement e : r.json.getAsJsonArray("listId")) {
                ids.add(e.getAsString());
            }
        }
        if (ids.isEmpty()) {
            return StandInServer.error("400", "缺少ids");
        }
        int removed = 0;
        synchronized (RECORDS) {
            for (java.util.Map.Entry<String, JsonObject> e : RECORDS.entrySet()) {
                String imei = e.getKey().split("/")[0];
                if (refused(s, devices, imei, r.get("token")) != null) {
                    continue;
                }
                JsonArray entries = e.getValue().getAsJsonArray(list);
                for (int i = entries.size() - 1; i >= 0; i--) {
                    if (ids.contains(entries.get(i).getAsJsonObject().get("id").getAsString())) {
                        entries.remove(i);
                        removed++;
                    }
                }
            }
        }
        return removed == 0 ? StandInServer.error("404", "没有要删除的记录") : StandInServer.ok(null);
    }

    private static final java.util.Map<String, JsonObject> ALARMS = new java.util.HashMap<>();

    /** The device's alarm thresholds, kept in memory from the seed's "health.alarms". */
    private static JsonObject alarms(StandInServer s, String imei) {
        synchronized (ALARMS) {
            JsonObject a = ALARMS.get(imei);
            if (a == null) {
                JsonObject seeded = s.seed().getAsJsonObject("health").getAsJsonObject("alarms");
                a = seeded != null && seeded.has(imei) ? seeded.getAsJsonObject(imei).deepCopy() : new JsonObject();
                ALARMS.put(imei, a);
            }
            return a;
        }
    }

    private static String setAlarms(StandInServer s, DeviceServer devices, StandInServer.Request r, String... keys) {
        String refused = refused(s, devices, r);
        if (refused != null) {
            return refused;
        }
        for (String key : keys) {
            if (r.getInt(key, -1) <= 0) {
                return StandInServer.error("400", "阈值不正确");
            }
        }
        for (int i = 0; i < keys.length; i += 2) {
            if (r.getInt(keys[i], 0) >= r.getInt(keys[i + 1], 0)) {
                return StandInServer.error("400", "最低值须小于最高值");
            }
        }
        JsonObject a = alarms(s, r.get("imei"));
        synchronized (ALARMS) {
            for (String key : keys) {
                a.addProperty(key, r.get(key));
            }
        }
        return StandInServer.ok(null);
    }

    private static JsonObject temp(JsonObject reading) {
        JsonObject t = new JsonObject();
        t.addProperty("meterTime", reading.get("when").getAsString());
        t.addProperty("temp", reading.get("temp").getAsString());
        return t;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    private static final java.util.Map<String, JsonObject> RECORDS = new java.util.HashMap<>();

    /** The health record of the device's wearer, kept in memory from the seed's "health.records"; null if refused. */
    private static JsonObject record(StandInServer s, DeviceServer devices, StandInServer.Request r) {
        String imei = r.get("IMEI") != null ? r.get("IMEI") : r.get("imei");
        if (refused(s, devices, imei, r.get("token")) != null) {
            return null;
        }
        // a blood-pressure meter keeps one record per user, "imei/enteringId"
        String key = r.getInt("enteringId", 0) > 0 ? imei + "/" + r.get("enteringId") : imei;
        synchronized (RECORDS) {
            JsonObject record = RECORDS.get(key);
            if (record == null) {
                JsonObject seeded = s.seed().getAsJsonObject("health").getAsJsonObject("records");
                record = filled(seeded != null && seeded.has(key) ? seeded.getAsJsonObject(key).deepCopy()
                        : new JsonObject());
                RECORDS.put(key, record);
            }
            return record;
        }
    }

    /** Starts the record under the key ("imei/enteringId": a blood-pressure meter's new health file), profile given. */
    static void newRecord(String key, JsonObject profile) {
        JsonObject record = new JsonObject();
        record.add("profile", profile);
        synchronized (RECORDS) {
            RECORDS.put(key, filled(record));
        }
    }

    /** The record with the lists and the profile it lacks, empty. */
    private static JsonObject filled(JsonObject record) {
        for (String list : new String[]{"history", "reports"}) {
            if (!record.has(list)) {
                record.add(list, new JsonArray());
            }
        }
        if (!record.has("profile")) {
            record.add("profile", new JsonObject());
        }
        return record;
    }

    /** Newest first, "rows" (or "pageSize") a page from page 1. */
    private static String pageOf(JsonArray all, StandInServer.Request r) {
        int page = Math.max(1, r.getInt("page", r.getInt("pageNum", 1)));
        int rows = Math.max(1, r.getInt("rows", r.getInt("pageSize", 10)));
        JsonArray list = new JsonArray();
        synchronized (RECORDS) {
            for (int i = all.size() - 1 - (page - 1) * rows; i >= 0 && list.size() < rows; i--) {
                list.add(all.get(i).deepCopy());
            }
        }
        return StandInServer.list(list);
    }

    /** A member who is not signed in, or not bound to the device, gets an error the screen shows. */
    private static String refused(StandInServer s, DeviceServer devices, StandInServer.Request r) {
        return refused(s, devices, r.get("IMEI") != null ? r.get("IMEI") : r.get("imei"), r.get("token"));
    }

    private static String refused(StandInServer s, DeviceServer devices, String imei, String token) {
        String memberId = memberOf(s, token);
        if (memberId == null) {
            return StandInServer.expired();
        }
        for (JsonObject d : devices.devicesOf(memberId)) {
            if (d.get("imei").getAsString().equals(imei)) {
                return null;
            }
        }
        return StandInServer.error("403", "您未绑定该设备");
    }

    private static String memberOf(StandInServer s, String token) {
        JsonObject m = Members.of(s).byToken(token);
        return m == null ? null : m.get("id").getAsString();
    }

    /** Days before today of a date "yyyy.MM.dd" (today when missing or unreadable). */
    static int day(String histime) {
        if (histime == null) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy.MM.dd").parse(histime.replace('-', '.'));
            long diff = startOf(new Date()).getTime() - d.getTime();
            return (int) Math.round(diff / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Date startOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date dateOf(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.setTime(startOf(new Date()));
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return c.getTime();
    }

    private static JsonArray readings(StandInServer s, String imei) {
        JsonObject health = s.seed().getAsJsonObject("health");
        JsonObject all = health == null ? null : health.getAsJsonObject("readings");
        return all == null || imei == null || !all.has(imei) ? new JsonArray() : all.getAsJsonArray(imei);
    }

    /** A day's readings holding the given key, in time order, each with its full "when" (yyyy-MM-dd HH:mm:ss). */
    private static java.util.List<JsonObject> readingsOn(StandInServer s, String imei, int daysAgo, String key) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(dateOf(daysAgo));
        for (JsonElement e : readings(s, imei)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("daysAgo").getAsInt() == daysAgo && o.has(key)) {
                JsonObject c = o.deepCopy();
                c.addProperty("when", date + " " + o.get("time").getAsString());
                out.add(c);
            }
        }
        out.sort(java.util.Comparator.comparing(o -> o.get("when").getAsString()));
        return out;
    }

    private static long stepsOn(StandInServer s, String imei, int daysAgo) {
        long total = 0;
        for (JsonObject o : readingsOn(s, imei, daysAgo, "steps")) {
            total += o.get("steps").getAsLong();
        }
        return total;
    }
}
