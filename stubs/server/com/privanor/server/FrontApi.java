package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The front tab's calls: the front page (title, unread count, banners, menus, notices, first news page), channels,
 * news by channel in pages, favourites, and the signed-in user's messages. Content comes from the "front" section of
 * seed.json; favourites and read marks are kept per member in memory.
 */
final class FrontApi {

    /** News on the front page: the first page the front tab shows before it loads more (its page size). */
    static final int FRONT_NEWS = 6;

    private final JsonObject seed;
    private final JsonArray news;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Map<String, Set<Integer>> readMessages = new HashMap<>();

    private FrontApi(JsonObject seed, String base) {
        this.seed = seed.deepCopy();
        for (String key : new String[]{"indexTitleOne", "indexTitleTwo", "indexTitleThree", "titlePic"}) {
            absolute(this.seed, key, base);
        }
        for (JsonElement e : this.seed.getAsJsonArray("banners")) {
            absolute(e.getAsJsonObject(), "menuIcon", base);
            absolute(e.getAsJsonObject(), "menuIntent", base);
        }
        for (JsonElement e : this.seed.getAsJsonArray("menus")) {
            absolute(e.getAsJsonObject(), "menuIntent", base);
        }
        news = sortedNewestFirst(this.seed.getAsJsonArray("news"), "produceTime");
        for (JsonElement e : news) {
            absolute(e.getAsJsonObject(), "frontPic", base);
        }
    }

    static void register(StandInServer s) {
        FrontApi api = new FrontApi(s.seed().getAsJsonObject("front"), s.baseUrl());
        s.on("homeIndex/search", api::front);
        s.on("channel/search", r -> StandInServer.list(api.seed.getAsJsonArray("channels")));
        s.on("news/search", api::news);
        s.on("news/favorite", api::favorite);
        s.on("news/listFavor", api::listFavor);
        s.on("pushlog/search", api::messages);
    }

    // ---- calls ----

    private synchronized String front(StandInServer.Request r) {
        String member = member(r);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"indexTitle", "indexTitleOne", "indexTitleTwo", "indexTitleThree", "titlePic"}) {
            o.add(key, seed.get(key));
        }
        o.addProperty("haveMsg", member == null ? 0 : unread(member));
        o.add("bannerList", seed.getAsJsonArray("banners"));
        o.add("menuList", seed.getAsJsonArray("menus"));
        o.add("notifyList", seed.getAsJsonArray("notices"));
        JsonArray first = new JsonArray();
        for (JsonElement e : asOf(news, r.get("searchDatetime"))) {
            if (first.size() == FRONT_NEWS) {
                break;
            }
            first.add(withFavourite(e.getAsJsonObject(), member));
        }
        o.add("newsList", first);
        return StandInServer.ok(o);
    }

    /** News newest first, of one channel when channelId is given, as of searchDatetime, one page. */
    private synchronized String news(StandInServer.Request r) {
        String member = member(r);
        String channel = r.get("channelId");
        JsonArray all = new JsonArray();
        for (JsonElement e : asOf(news, r.get("searchDatetime"))) {
            JsonObject n = e.getAsJsonObject();
            if (channel == null || channel.isEmpty() || channel.equals(n.get("channelId").getAsString())) {
                all.add(withFavourite(n, member));
            }
        }
        return StandInServer.page(all, Math.max(1, r.getInt("pageNum", 1)), pageSize(r));
    }

    private synchronized String favorite(StandInServer.Request r) {
        String member = member(r);
        if (member == null) {
            return notSignedIn();
        }
        int newsId = r.getInt("newsId", -1);
        if (find(newsId) == null) {
            return StandInServer.error("404", "资讯不存在");
        }
        Set<Integer> mine = favourites.computeIfAbsent(member, k -> new LinkedHashSet<>());
        if (r.getInt("isFavorite", 0) == 1) {
            mine.add(newsId);
        } else {
            mine.remove(newsId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("newsId", newsId);
        o.addProperty("isFavorite", mine.contains(newsId) ? 1 : 0);
        return StandInServer.ok(o);
    }

    /** The member's favourites, the latest favourited first. */
    private synchronized String listFavor(StandInServer.Request r) {
        String member = member(r);
        if (member == null) {
            return notSignedIn();
        }
        List<Integer> ids = new ArrayList<>(favourites.getOrDefault(member, new LinkedHashSet<>()));
        JsonArray all = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject n = find(ids.get(i));
            if (n != null) {
                all.add(withFavourite(n, member));
            }
        }
        return StandInServer.page(all, Math.max(1, r.getInt("pageNum", 1)), pageSize(r));
    }

    /** The member's messages of one push type, newest first; the ones sent back count as read. */
    private synchronized String messages(StandInServer.Request r) {
        String member = member(r);
        if (member == null) {
            return notSignedIn();
        }
        String type = r.get("pushType");
        JsonArray all = new JsonArray();
        for (JsonElement e : sortedNewestFirst(seed.getAsJsonArray("messages"), "pushTime")) {
            if (forMember(e.getAsJsonObject(), member)
                    && (type == null || type.equals(e.getAsJsonObject().get("pushType").getAsString()))) {
                all.add(e);
            }
        }
        int pageNum = Math.max(1, r.getInt("pageNum", 1));
        int pageSize = pageSize(r);
        Set<Integer> read = readMessages.computeIfAbsent(member, k -> new HashSet<>());
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            read.add(all.get(i).getAsJsonObject().get("id").getAsInt());
        }
        return StandInServer.page(all, pageNum, pageSize);
    }

    // ---- helpers ----

    /** The signed-in member the request comes from, null for a visitor (no member id or no token). */
    private static String member(StandInServer.Request r) {
        String id = r.get("memberId");
        String token = r.get("token");
        if (id == null || id.isEmpty() || "0".equals(id) || token == null || token.isEmpty()) {
            return null;
        }
        return id;
    }

    /** A message with a memberId (an order's message) goes to that member only; the others go to everyone. */
    private static boolean forMember(JsonObject message, String member) {
        return !message.has("memberId") || message.get("memberId").getAsString().equals(member);
    }

    private static String notSignedIn() {
        return StandInServer.error("401", "请先登录");
    }

    private int unread(String member) {
        Set<Integer> read = readMessages.getOrDefault(member, new HashSet<>());
        int count = 0;
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            if (forMember(e.getAsJsonObject(), member) && !read.contains(e.getAsJsonObject().get("id").getAsInt())) {
                count++;
            }
        }
        return count;
    }

    private JsonObject withFavourite(JsonObject n, String member) {
        JsonObject copy = n.deepCopy();
        boolean kept = member != null && favourites.getOrDefault(member, new HashSet<>()).contains(n.get("id").getAsInt());
        copy.addProperty("isFavorite", kept ? 1 : 0);
        return copy;
    }

    private JsonObject find(int newsId) {
        for (JsonElement e : news) {
            if (e.getAsJsonObject().get("id").getAsInt() == newsId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int pageSize(StandInServer.Request r) {
        int size = r.getInt("pageSize", 10);
        return size > 0 ? size : 10;
    }

    /** The items produced no later than the given time ("yyyy-MM-dd HH:mm" or with seconds); all when none given. */
    private static List<JsonElement> asOf(JsonArray items, String time) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : items) {
            String produced = e.getAsJsonObject().get("produceTime").getAsString();
            if (time == null || time.isEmpty() || cut(produced, time).compareTo(time) <= 0) {
                out.add(e);
            }
        }
        return out;
    }

    private static String cut(String value, String like) {
        return value.length() > like.length() ? value.substring(0, like.length()) : value;
    }

    private static JsonArray sortedNewestFirst(JsonArray items, String timeKey) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get(timeKey).getAsString()
                .compareTo(a.getAsJsonObject().get(timeKey).getAsString()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static void absolute(JsonObject o, String key, String base) {
        if (o.has(key) && !o.get(key).isJsonNull()) {
            String value = o.get(key).getAsString();
            if (!value.isEmpty() && !value.startsWith("http")) {
                o.addProperty(key, base + value);
            }
        }
    }
}
