package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Health tabs of a device: a day's heart rate and blood pressure readings, daily steps over a range of days, today's
 * steps, and the wearer's health record (profile, medical history, reports). Readings come from the seed's
 * "health.readings" (per device, dated by days before today), records from "health.records"; both are answered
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
            // 0.6 m a step, 0.04 kcal a step
            o.addProperty("mileage", Math.round(steps * 0.6) / 1000.0);
            o.addProperty("calorie", Math.round(steps * 0.04 * 10) / 10.0);
            return StandInServer.ok(o);
        });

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
    }

    private static final java.util.Map<String, JsonObject> RECORDS = new java.util.HashMap<>();

    /** The health record of the device's wearer, kept in memory from the seed's "health.records"; null if refused. */
    private static JsonObject record(StandInServer s, DeviceServer devices, StandInServer.Request r) {
        String imei = r.get("IMEI") != null ? r.get("IMEI") : r.get("imei");
        if (refused(s, devices, imei, r.get("token")) != null) {
            return null;
        }
        synchronized (RECORDS) {
            JsonObject record = RECORDS.get(imei);
            if (record == null) {
                JsonObject seeded = s.seed().getAsJsonObject("health").getAsJsonObject("records");
                record = seeded != null && seeded.has(imei) ? seeded.getAsJsonObject(imei).deepCopy() : new JsonObject();
                for (String key : new String[]{"history", "reports"}) {
                    if (!record.has(key)) {
                        record.add(key, new JsonArray());
                    }
                }
                if (!record.has("profile")) {
                    record.add("profile", new JsonObject());
                }
                RECORDS.put(imei, record);
            }
            return record;
        }
    }

    /** Newest first, "rows" a page from page 1. */
    private static String pageOf(JsonArray all, StandInServer.Request r) {
        int page = Math.max(1, r.getInt("page", 1));
        int rows = Math.max(1, r.getInt("rows", 10));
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
            return StandInServer.error("401", "登录已失效，请重新登录");
        }
        for (JsonObject d : devices.devicesOf(memberId)) {
            if (d.get("imei").getAsString().equals(imei)) {
                return null;
            }
        }
        return StandInServer.error("403", "您未绑定该设备");
    }

    private static String memberOf(StandInServer s, String token) {
        JsonObject mine = s.seed().getAsJsonObject("mine");
        if (token == null || mine == null || !mine.has("members")) {
            return null;
        }
        for (JsonElement e : mine.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (token.equals(m.get("token").getAsString())) {
                return m.get("id").getAsString();
            }
        }
        return null;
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

    /** The readings of one day holding the given key, each with its full "when" (yyyy-MM-dd HH:mm:ss). */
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
