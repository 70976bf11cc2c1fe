package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The service screens: old-care providers by service type, the anti-loss screen's volunteer groups and missing-person
 * notices (members publish new ones), uploaded files (their bytes kept and served by the server), and the members' own
 * case history. Providers, groups and the first notices come from the seed's "care" section, read on each call; what
 * members publish or add is kept in memory.
 * Members are the seed's "mine.members", known by their token.
 */
final class CareApi {

    private final StandInServer s;
    private final List<JsonObject> published = new ArrayList<>();
    private final Map<String, List<JsonObject>> documents = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(9000);

    private CareApi(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        CareApi api = new CareApi(s);
        s.on("pingan/api?handler=services&action=consultlist", api::providers);
        s.on("pingan/api?handler=services&action=ourpowerlist", api::powers);
        s.on("pingan/api?handler=services&action=missinglist", api::notices);
        s.on("pingan/api?handler=services&action=addmissing", api::addNotice);
        s.on("familycare-binary/upload", api::upload);
        s.on("pingan/api?handler=archives&action=userarchives", api::documents);
        s.on("pingan/v1?handler=archives&action=addarchives", api::addDocument);
    }

    private JsonObject care() {
        return s.seed().getAsJsonObject("care");
    }

    /** The member the request's token belongs to, or null. */
    private JsonObject member(StandInServer.Request r) {
        return Members.of(s).byToken(r.get("token"));
    }

    /** The providers of one service type, a page at a time. */
    private String providers(StandInServer.Request r) {
        String type = r.get("serviceType");
        JsonArray found = new JsonArray();
        for (JsonElement e : care().getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("serviceType").getAsString().equals(type)) {
                JsonObject item = p.deepCopy();
                absolute(item, "images");
                absolute(item, "url");
                found.add(item);
            }
        }
        return StandInServer.page(found, r.getInt("page", 1), r.getInt("rows", 20));
    }

    /** The volunteer groups: {list, rows} where rows counts the page's items. */
    private String powers(StandInServer.Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : care().getAsJsonArray("powers")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            absolute(item, "image");
            absolute(item, "url");
            all.add(item);
        }
        return pageCountingItems(all, r);
    }

    /** Missing-person notices, the newest first: those published here, then the seeded ones. */
    private String notices(StandInServer.Request r) {
        JsonArray all = new JsonArray();
        synchronized (published) {
            for (int i = published.size() - 1; i >= 0; i--) {
                all.add(published.get(i).deepCopy());
            }
        }
        for (JsonElement e : care().getAsJsonArray("notices")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            absolute(item, "images");
            all.add(item);
        }
        return pageCountingItems(all, r);
    }

    private String addNotice(StandInServer.Request r) {
        JsonObject member = member(r);
        if (member == null) {
            return StandInServer.expired();
        }
        for (String key : new String[]{"name", "missingTime", "missingAddress", "contacts", "contactsPhone"}) {
            if (r.get(key) == null || r.get(key).trim().isEmpty()) {
                return StandInServer.error("400", "寻人信息不完整");
            }
        }
        long missingTime;
        try {
            missingTime = Long.parseLong(r.get("missingTime"));
        } catch (NumberFormatException e) {
            return StandInServer.error("400", "走失时间有误");
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("id", ids.incrementAndGet());
        notice.addProperty("missingUserId", String.valueOf(ids.get()));
        notice.addProperty("memberId", member.get("id").getAsString());
        for (String key : new String[]{"name", "sex", "age", "height", "weight", "missingAddress", "clothes",
                "contacts", "contactsPhone"}) {
            String value = r.get(key);
            if (value != null && !value.isEmpty()) {
                notice.addProperty(key, value);
            }
        }
        notice.addProperty("missingTime", missingTime);
        notice.addProperty("publishTime", System.currentTimeMillis());
        notice.addProperty("status", 1);
        synchronized (published) {
            published.add(notice);
        }
        return StandInServer.ok(notice);
    }

    /** A file sent as multipart form data, kept with its bytes; the reply's message is the address it is served at. */
    private String upload(StandInServer.Request r) {
        if (member(r) == null) {
            return StandInServer.expired();
        }
        // one char a byte, so that indices in the text are offsets in the body
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"");
        int start = text.indexOf("\r\n\r\n", Math.max(name, 0));
        if (name < 0 || start < 0) {
            return StandInServer.error("400", "没有上传文件");
        }
        String filename = text.substring(name + 10, text.indexOf('"', name + 10));
        // the file ends where its part's boundary (the body's first line that starts with "--") comes again
        Matcher boundary = Pattern.compile("(?m)^--\\S+").matcher(text);
        int end = boundary.find() ? text.indexOf("\r\n" + boundary.group(), start + 4) : -1;
        if (end < 0 || end == start + 4) {
            return StandInServer.error("400", "上传的文件为空");
        }
        String stored = "files/upload/" + ids.incrementAndGet() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        s.keep(stored, Arrays.copyOfRange(r.body, start + 4, end));
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", s.baseUrl() + stored);
        return o.toString();
    }

    /** The member's case history, the newest first. */
    private String documents(StandInServer.Request r) {
        JsonObject member = member(r);
        if (member == null) {
            return StandInServer.expired();
        }
        if (!member.get("id").getAsString().equals(r.get("memberId"))) {
            return StandInServer.error("403", "无权查看该用户的健康档案");
        }
        List<JsonObject> mine = documents.getOrDefault(r.get("memberId"), new ArrayList<>());
        List<JsonObject> newestFirst = new ArrayList<>();
        synchronized (mine) {
            for (int i = mine.size() - 1; i >= 0; i--) {
                newestFirst.add(mine.get(i));
            }
        }
        return StandInServer.list(newestFirst);
    }

    private String addDocument(StandInServer.Request r) {
        JsonObject member = member(r);
        if (member == null) {
            return StandInServer.expired();
        }
        String memberId = member.get("id").getAsString();
        if (!memberId.equals(r.get("memberId"))) {
            return StandInServer.error("403", "无权修改该用户的健康档案");
        }
        String name = r.get("medicalName");
        String record = r.get("medicalRecord");
        if (name == null || name.trim().isEmpty() || record == null || record.isEmpty()) {
            return StandInServer.error("400", "请上传病历图片并填写描述");
        }
        JsonObject document = new JsonObject();
        document.addProperty("id", String.valueOf(ids.incrementAndGet()));
        document.addProperty("medicalName", name);
        document.addProperty("medicalRecord", record);
        document.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        List<JsonObject> mine = documents.computeIfAbsent(memberId, k -> new ArrayList<>());
        synchronized (mine) {
            mine.add(document);
        }
        return StandInServer.ok(document);
    }

    /** A page whose "rows" is the number of items on it (the lists stop loading at a short page). */
    private static String pageCountingItems(JsonArray all, StandInServer.Request r) {
        int pageNum = r.getInt("page", 1);
        int rows = r.getInt("rows", 20);
        JsonObject o = JsonParser.parseString(StandInServer.page(all, pageNum, rows)).getAsJsonObject();
        o.addProperty("rows", o.getAsJsonArray("list").size());
        return o.toString();
    }

    private void absolute(JsonObject o, String key) {
        if (o.has(key) && !o.get(key).isJsonNull()) {
            String value = o.get(key).getAsString();
            if (!value.isEmpty() && !value.startsWith("http")) {
                o.addProperty(key, s.baseUrl() + value.replaceFirst("^/+", ""));
            }
        }
    }
}
