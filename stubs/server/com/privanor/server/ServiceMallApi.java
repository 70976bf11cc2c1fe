package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The service tab's menu grid and the mall's front page. Menus come from the "service" section of seed.json (layouts,
 * each with its menus), the mall's banners, devices and packages from the "mall" section. Links and pictures given as
 * paths are served from this server.
 */
final class ServiceMallApi {

    private final JsonArray layouts;
    private final JsonObject mall;

    private ServiceMallApi(JsonObject service, JsonObject mall, String base) {
        layouts = sorted(service.getAsJsonArray("layouts"), "layoutSort");
        for (JsonElement e : layouts) {
            JsonObject layout = e.getAsJsonObject();
            JsonArray menus = sorted(layout.getAsJsonArray("listMenu"), "menuSort");
            for (JsonElement m : menus) {
                JsonObject menu = m.getAsJsonObject();
                absolute(menu, "menuIntent", base);
                if (menu.get("isLocal").getAsInt() == 2) {
                    // a picture from the server, not one of the app's own icons
                    absolute(menu, "menuIcon", base);
                }
            }
            layout.add("listMenu", menus);
        }
        this.mall = mall.deepCopy();
        for (String group : new String[]{"carousels", "devices", "taocans"}) {
            for (JsonElement e : this.mall.getAsJsonArray(group)) {
                absolute(e.getAsJsonObject(), "image", base);
                absolute(e.getAsJsonObject(), "url", base);
            }
        }
    }

    static void register(StandInServer s) {
        ServiceMallApi api = new ServiceMallApi(s.seed().getAsJsonObject("service"), s.seed().getAsJsonObject("mall"),
                s.baseUrl());
        s.on("appmenuinfo/search", api::menus);
        s.on("pingan/api?handler=shopping&action=shoppingshow", api::shopping);
    }

    /** The layouts of the service tab in their order, each with its menus in their order. */
    private String menus(StandInServer.Request r) {
        if (!"2".equals(r.get("platform"))) {
            return StandInServer.error("400", "不支持的平台");
        }
        return StandInServer.list(layouts);
    }

    /** The mall's front page: banners, recommended devices and service packages. */
    private String shopping(StandInServer.Request r) {
        if (!"2".equals(r.get("platform"))) {
            return StandInServer.error("400", "不支持的平台");
        }
        return StandInServer.ok(mall);
    }

    private static JsonArray sorted(JsonArray items, String key) {
        List<JsonElement> list = new ArrayList<>();
        items.deepCopy().forEach(list::add);
        list.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get(key).getAsInt()));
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
