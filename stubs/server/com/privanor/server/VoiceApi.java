package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice chat and voice reminders of a device. Chat over HTTP: the device type, the voice messages a device left for a
 * member (each handed out once, its AMR file served here) and the messages members send to a device. Reminders: up
 * to 8 per device, seeded from "voice.reminders" (by IMEI), with the preset tones of "voice.defaultVoices". All of it
 * is answered only to a member bound to the device; the state lives in memory.
 */
public final class VoiceApi {

    static final int MAX_REMINDERS = 8;
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final Map<StandInServer, VoiceApi> APIS = new IdentityHashMap<>();

    private final StandInServer s;
    private final DeviceServer devices;
    private final Map<String, List<JsonObject>> reminders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> waiting = new LinkedHashMap<>();
    private final List<JsonObject> sent = new ArrayList<>();
    private int nextId;

    private VoiceApi(StandInServer s) {
        this.s = s;
        this.devices = DeviceServer.start(s);
        reset();
    }

    /** The voice area of that server. */
    public static VoiceApi of(StandInServer s) {
        synchronized (APIS) {
            return APIS.computeIfAbsent(s, VoiceApi::new);
        }
    }

    static void register(StandInServer s) {
        VoiceApi api = of(s);
        s.on("devices/v1?handler=watch&action=devicetype", api::deviceType);
        s.on("api/voice/getList", api::waitingMessages);
        s.on("api/voice/uploadVoiceMessage", api::sendMessage);
        s.on("remind/list", api::list);
        s.on("remind/add", r -> api.save(r, false));
        s.on("remind/update", r -> api.save(r, true));
        s.on("remind/find", api::find);
        s.on("remind/delete", api::delete);
        s.on("remind/activate", r -> api.activate(r, 1));
        s.on("remind/deactivate", r -> api.activate(r, 0));
        s.on("defaultvoice/list", api::defaultVoice);
        for (JsonElement e : api.seed().getAsJsonArray("defaultVoices")) {
            serveVoice(s, e.getAsJsonObject().get("voiceUrl").getAsString(), 2);
        }
    }

    private JsonObject seed() {
        return s.seed().getAsJsonObject("voice");
    }

    /** Puts the reminders back as seeded and drops the messages waiting or sent. */
    public synchronized void reset() {
        reminders.clear();
        waiting.clear();
        sent.clear();
        nextId = 0;
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("reminders").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonObject reminder = r.getAsJsonObject().deepCopy();
                reminder.addProperty("dailyView", dailyView(reminder.get("daily").getAsString()));
                reminder.addProperty("soundUrl", DeviceApi.absolute(s, reminder.get("soundUrl")));
                reminder.addProperty("pic", DeviceApi.absolute(s, reminder.get("pic")));
                nextId = Math.max(nextId, reminder.get("id").getAsInt());
                list.add(reminder);
            }
            reminders.put(e.getKey(), list);
        }
    }

    /** The device leaves a voice message of that many seconds for the member; its file is served from here. */
    public synchronized void deviceLeavesMessage(String imei, String memberId, int seconds) {
        String path = "files/voice/" + imei + "_" + (++nextId) + ".amr";
        serveVoice(s, path, seconds);
        JsonObject m = new JsonObject();
        m.addProperty("fromId", imei);
        m.addProperty("httpPath", s.baseUrl() + path);
        m.addProperty("duration", seconds);
        waiting.computeIfAbsent(imei + "/" + memberId, k -> new ArrayList<>()).add(m);
    }

    /** The voice messages members sent to devices over HTTP, oldest first. */
    public synchronized List<JsonObject> sent() {
        return new ArrayList<>(sent);
    }

    /** The reminders of a device, in the order they were made. */
    public synchronized List<JsonObject> reminders(String imei) {
        return new ArrayList<>(reminders.getOrDefault(imei, new ArrayList<>()));
    }

    /** An AMR file of that many seconds at the path (text-safe frames: the server answers in text). */
    private static void serveVoice(StandInServer s, String path, int seconds) {
        StringBuilder amr = new StringBuilder("#!AMR\n");
        for (int i = 0; i < seconds * 50; i++) {
            amr.append("<").append("A".repeat(31));
        }
        String content = amr.toString();
        s.on(path, r -> content);
    }

    /** A success reply that says what was done. */
    private static String done(String message) {
        return StandInServer.error("200", message);
    }

    private boolean bound(String imei, String memberId) {
        JsonObject d = devices.device(imei);
        return d != null && memberId != null && DeviceServer.contactOf(d, memberId) != null;
    }

    /** The refusal of a reminder or type call: a member's own token is needed, and the device must be theirs. */
    private String refused(StandInServer.Request r) {
        JsonObject member = Members.of(s).byToken(r.get("token"));
        if (member == null || (r.get("memberId") != null && !member.get("id").getAsString().equals(r.get("memberId")))) {
            return StandInServer.expired();
        }
        if (!bound(r.get("imei"), member.get("id").getAsString())) {
            return StandInServer.error("201", "您未绑定该设备");
        }
        return null;
    }

    private String deviceType(StandInServer.Request r) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        JsonObject o = new JsonObject();
        o.add("deviceType", devices.device(r.get("imei")).get("type"));
        return StandInServer.ok(o);
    }

    private synchronized String waitingMessages(StandInServer.Request r) {
        if (!bound(r.get("imei"), r.get("memberId"))) {
            return StandInServer.error("201", "您未绑定该设备");
        }
        List<JsonObject> list = waiting.remove(r.get("imei") + "/" + r.get("memberId"));
        return StandInServer.list(list == null ? new ArrayList<>() : list);
    }

    private synchronized String sendMessage(StandInServer.Request r) {
        if (!bound(r.get("to"), r.get("from"))) {
            return StandInServer.error("201", "您未绑定该设备");
        }
        String path = r.get("httpPath");
        if (path == null || !path.startsWith("http")) {
            return StandInServer.error("400", "语音文件地址不对");
        }
        JsonObject m = new JsonObject();
        for (String key : new String[]{"from", "to", "httpPath", "agreement", "filesize", "duration"}) {
            m.addProperty(key, r.get(key));
        }
        sent.add(m);
        return done("发送成功");
    }

    private synchronized String list(StandInServer.Request r) {
        String refused = refused(r);
        return refused != null ? refused : StandInServer.list(reminders(r.get("imei")));
    }

    private JsonObject reminder(StandInServer.Request r) {
        for (JsonObject o : reminders.getOrDefault(r.get("imei"), new ArrayList<>())) {
            if (o.get("id").getAsString().equals(r.get("id"))) {
                return o;
            }
        }
        return null;
    }

    private synchronized String find(StandInServer.Request r) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        JsonObject o = reminder(r);
        return o == null ? StandInServer.error("201", "提醒不存在") : StandInServer.ok(o);
    }

    /** Adds a reminder (switched on) or changes one: a theme and an HH:mm time are needed, at most 8 a device. */
    private synchronized String save(StandInServer.Request r, boolean update) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        String details = r.get("details");
        String time = r.get("time");
        String daily = r.get("daily") == null ? "00000000" : r.get("daily");
        if (details == null || details.trim().isEmpty()) {
            return StandInServer.error("201", "请选择提醒主题");
        }
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            return StandInServer.error("201", "请选择提醒时间");
        }
        if (!daily.matches("[01]{8}")) {
            return StandInServer.error("201", "提醒频率不对");
        }
        List<JsonObject> list = reminders.computeIfAbsent(r.get("imei"), k -> new ArrayList<>());
        JsonObject o = update ? reminder(r) : new JsonObject();
        if (o == null) {
            return StandInServer.error("201", "提醒不存在");
        }
        if (!update) {
            if (list.size() >= MAX_REMINDERS) {
                return StandInServer.error("201", "最多只能添加8条提醒");
            }
            o.addProperty("id", ++nextId);
            o.addProperty("actStat", 1);
            list.add(o);
        }
        o.addProperty("details", details.trim());
        o.addProperty("time", time);
        o.addProperty("daily", daily);
        o.addProperty("dailyView", dailyView(daily));
        o.addProperty("pic", r.get("pic") == null ? "" : r.get("pic"));
        o.addProperty("soundUrl", r.get("soundUrl") == null ? "" : r.get("soundUrl"));
        o.addProperty("defSound", r.getInt("defSound", 0));
        return update ? StandInServer.ok(o) : done("添加成功");
    }

    private synchronized String delete(StandInServer.Request r) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        JsonObject o = reminder(r);
        if (o == null) {
            return StandInServer.error("201", "提醒不存在");
        }
        reminders.get(r.get("imei")).remove(o);
        return done("删除成功");
    }

    private synchronized String activate(StandInServer.Request r, int state) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        JsonObject o = reminder(r);
        if (o == null) {
            return StandInServer.error("201", "提醒不存在");
        }
        o.addProperty("actStat", state);
        return done(state == 1 ? "提醒已开启" : "提醒已关闭");
    }

    private String defaultVoice(StandInServer.Request r) {
        String refused = refused(r);
        if (refused != null) {
            return refused;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("defaultVoices")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.get("defaultId"))) {
                JsonObject v = new JsonObject();
                v.addProperty("voiceUrl", s.baseUrl() + e.getAsJsonObject().get("voiceUrl").getAsString());
                list.add(v);
            }
        }
        return list.size() == 0 ? StandInServer.error("201", "没有这个铃声") : StandInServer.list(list);
    }

    /** The days of a frequency as shown: 一次 with no day, 每天 with all, else the days (Sunday first) split by |. */
    static String dailyView(String daily) {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < WEEKDAYS.length; i++) {
            if (daily.charAt(i + 1) == '1') {
                days.add(WEEKDAYS[i]);
            }
        }
        return days.isEmpty() ? "一次" : days.size() == 7 ? "每天" : String.join("|", days);
    }
}
