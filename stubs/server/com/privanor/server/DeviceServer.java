// Stand-in for the device command server the app reaches through its device-server client, which cannot be had here.
package com.privanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import natty.client.NattyClient;
import natty.client.NattyServerLink;

/**
 * The devices and who is bound to them, shared with the HTTP calls of DeviceApi, and the device server's answers:
 * bind requests, requests routed to a device ({IMEI, Category, Action...}) and the broadcasts devices send (positions,
 * bind confirmations). Devices are seeded from the seed's "devices.devices"; each keeps its contacts (the members bound
 * to it, the first being its admin, then the numbers added to its phone book) and the values last set per category.
 */
public final class DeviceServer implements NattyServerLink {

    /** Bind results as the bind screen reads them. */
    public static final int BIND_WAITING = 0;
    public static final int BIND_ALREADY = 2;
    public static final int BIND_NOT_ACTIVE = 4;
    public static final int BIND_DONE = 5;
    public static final int BIND_UNKNOWN = 6;

    private static DeviceServer shared;

    private final StandInServer server;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> pending = new LinkedHashMap<>();
    private final List<JsonObject> received = new ArrayList<>();
    private volatile NattyClient client;

    private DeviceServer(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seed().getAsJsonObject("devices");
        for (JsonElement e : seed == null ? new JsonArray() : seed.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            if (!d.has("contacts")) {
                d.add("contacts", new JsonArray());
            }
            if (!d.has("settings")) {
                d.add("settings", new JsonObject());
            }
            devices.put(d.get("imei").getAsString(), d);
        }
    }

    static synchronized DeviceServer start(StandInServer server) {
        if (shared == null) {
            shared = new DeviceServer(server);
        }
        return shared;
    }

    /** The device server of this JVM (the stand-in HTTP server starts it). */
    public static DeviceServer shared() {
        return start(StandInServer.shared());
    }

    NattyClient client() {
        return client;
    }

    /** Connects the app's client: its requests come here, the answers go back through it. */
    public void attach(NattyClient client) {
        this.client = client;
        client.connect(this);
    }

    // ---- state ----

    /** Adds a device seeded by another area (its contacts and settings given or empty); a known device stays. */
    synchronized void add(JsonObject d) {
        if (!d.has("contacts")) {
            d.add("contacts", new JsonArray());
        }
        if (!d.has("settings")) {
            d.add("settings", new JsonObject());
        }
        devices.putIfAbsent(d.get("imei").getAsString(), d);
    }

    synchronized JsonObject device(String imei) {
        return imei == null ? null : devices.get(imei);
    }

    /** The devices the member is bound to, in seed order. */
    synchronized List<JsonObject> devicesOf(String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            if (contactOf(d, memberId) != null) {
                out.add(d);
            }
        }
        return out;
    }

    static JsonObject contactOf(JsonObject device, String memberId) {
        for (JsonElement c : device.getAsJsonArray("contacts")) {
            if (c.getAsJsonObject().get("userid").getAsString().equals(memberId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bind details shown to a member who binds a device that already has an admin, else null. */
    synchronized JsonObject bindInfo(String imei) {
        JsonObject d = devices.get(imei);
        JsonArray contacts = d == null ? null : d.getAsJsonArray("contacts");
        if (contacts == null || contacts.size() == 0) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("nickname", d.get("nickName").getAsString());
        info.addProperty("name", decode(contacts.get(0).getAsJsonObject().get("name").getAsString()));
        info.addProperty("devImage", DeviceApi.absolute(server, d.get("image")));
        return info;
    }

    /** Sets a device's position and sends its position broadcast to the app. */
    public void moveDevice(String imei, double lng, double lat) {
        String location = lng + "," + lat;
        synchronized (this) {
            devices.get(imei).addProperty("location", location);
        }
        JsonObject results = new JsonObject();
        results.addProperty("IMEI", imei);
        results.addProperty("Type", "GPS");
        results.addProperty("Location", location);
        NattyClient c = client;
        if (c != null) {
            c.deliverLocation(numericId(imei), wrap(results).toString());
        }
    }

    /** Changes what a device reports about itself ("online", "electric"), as when it goes off or its battery drains. */
    public synchronized void setReported(String imei, String key, int value) {
        devices.get(imei).addProperty(key, value);
    }

    /** The device's admin answers a waiting bind request: an agreed one binds the member; the app is told. */
    public void answerBindRequest(String imei, String memberId, boolean agree) {
        JsonObject request;
        synchronized (this) {
            request = pending.remove(imei + "/" + memberId);
            if (request == null) {
                throw new IllegalStateException("no waiting bind request of " + memberId + " for " + imei);
            }
            if (agree) {
                devices.get(imei).getAsJsonArray("contacts").add(contact(memberId, request, false));
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("IMEI", imei);
        results.addProperty("Category", "BindConfirm");
        results.addProperty("Proposer", memberId);
        results.addProperty("Answer", agree ? "Agree" : "Reject");
        NattyClient c = client;
        if (c != null) {
            c.deliverBroadcast(numericId(imei), wrap(results).toString());
        }
    }

    /**
     * Sends a device's broadcast ({Results: results}) to the app, as the device server passes on what devices report. The
     * position a fall or SOS report carries becomes the device's position.
     */
    public void broadcast(String imei, JsonObject results) {
        String location = reportedLocation(results);
        if (location != null) {
            synchronized (this) {
                JsonObject d = devices.get(imei);
                if (d != null) {
                    d.addProperty("location", location);
                }
            }
        }
        NattyClient c = client;
        if (c != null) {
            c.deliverBroadcast(numericId(imei), wrap(results).toString());
        }
    }

    /**
     * The position ("lng,lat") of a fall report ({FalldownReport: {Location} or {Longitude, Latitude}}) or of a fall or
     * SOS notice (NotifyFamily of EventType 1 or 2, with its Location); null when the broadcast carries none.
     */
    private static String reportedLocation(JsonObject results) {
        String category = results.has("Category") ? results.get("Category").getAsString() : "";
        String location = null;
        if (results.has("FalldownReport") && results.get("FalldownReport").isJsonObject()) {
            JsonObject report = results.getAsJsonObject("FalldownReport");
            if (report.has("Location")) {
                location = report.get("Location").getAsString();
            } else if (report.has("Longitude") && report.has("Latitude")) {
                location = report.get("Longitude").getAsString() + "," + report.get("Latitude").getAsString();
            }
        } else if ("NotifyFamily".equals(category) && results.has("EventType") && results.has("Location")) {
            int event = results.get("EventType").getAsInt();
            if (event == 1 || event == 2) {
                location = results.get("Location").getAsString();
            }
        }
        if (location == null) {
            return null;
        }
        String[] lngLat = location.split(",");
        try {
            if (lngLat.length == 2) {
                Double.parseDouble(lngLat[0].trim());
                Double.parseDouble(lngLat[1].trim());
                return lngLat[0].trim() + "," + lngLat[1].trim();
            }
        } catch (NumberFormatException e) {
            // not a position
        }
        return null;
    }

    /** Sends a message from a user to the app over the request-reply channel (authorisation requests come this way). */
    public void sendFromUser(long fromId, String json) {
        NattyClient c = client;
        if (c != null) {
            c.deliverCommonReqResult(fromId, json);
        }
    }

    /** The JSON requests the app has sent, oldest first. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    /** Whether the member waits for the admin's answer on the device. */
    public synchronized boolean isWaiting(String imei, String memberId) {
        return pending.containsKey(imei + "/" + memberId);
    }

    // ---- requests ----

    @Override
    public void onRequest(NattyClient from, int kind, long toId, byte[] data, int length) {
        this.client = from;
        if (kind == REQ_VOICE) {
            from.deliverCommonReqResult(toId, DeviceVoice.of(this).receive(toId, data, length,
                    String.valueOf(from.getSelfId())).toString());
            return;
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(new String(data, 0, length, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            if (kind == REQ_BIND) {
                from.deliverBindResult(toId, BIND_UNKNOWN);
            }
            return;
        }
        String memberId = String.valueOf(from.getSelfId());
        synchronized (this) {
            received.add(json);
        }
        if (kind == REQ_BIND) {
            from.deliverBindResult(toId, bind(json, memberId));
        } else {
            JsonObject answer = answer(json, memberId, kind == REQ_DATA_ROUTE);
            String reply = answer.toString();
            if (kind == REQ_DATA_ROUTE && answer.getAsJsonObject("Results").get("Code").getAsInt() != OFFLINE) {
                from.deliverDataRouteResult(toId, reply);
            } else {
                from.deliverCommonReqResult(toId, reply);
            }
        }
    }

    private synchronized int bind(JsonObject json, String memberId) {
        String imei = json.has("IMEI") ? json.get("IMEI").getAsString() : null;
        JsonObject d = device(imei);
        if (d == null || !json.has("BindReq")) {
            return BIND_UNKNOWN;
        }
        if (d.get("actStatus").getAsInt() != 1) {
            return BIND_NOT_ACTIVE;
        }
        if (contactOf(d, memberId) != null) {
            return BIND_ALREADY;
        }
        JsonObject request = json.getAsJsonObject("BindReq");
        JsonArray contacts = d.getAsJsonArray("contacts");
        if (contacts.size() == 0) {
            d.addProperty("nickName", decode(request.get("WatchName").getAsString()));
            d.addProperty("image", request.get("WatchImage").getAsString());
            contacts.add(contact(memberId, request, true));
            return BIND_DONE;
        }
        pending.put(imei + "/" + memberId, request);
        return BIND_WAITING;
    }

    private static JsonObject contact(String memberId, JsonObject request, boolean admin) {
        JsonObject c = new JsonObject();
        c.addProperty("userid", Long.parseLong(memberId));
        c.addProperty("name", decode(request.get("UserName").getAsString()));
        c.addProperty("image", request.get("UserImage").getAsString());
        c.addProperty("admin", admin ? "1" : "0");
        c.addProperty("group", "1");
        return c;
    }

    /** The code of a request routed to a device that is offline; it comes back on the request-reply channel. */
    private static final int OFFLINE = 10001;

    /**
     * A request to a device: its position, or a setting set or read by category (a request that carries its category's
     * values without an Action, as the RunTime settings go, sets them).
     */
    private synchronized JsonObject answer(JsonObject json, String memberId, boolean routed) {
        JsonObject results = new JsonObject();
        String imei = json.has("IMEI") ? json.get("IMEI").getAsString() : "";
        String category = json.has("Category") ? json.get("Category").getAsString() : "";
        String action = json.has("Action") ? json.get("Action").getAsString() : "Get";
        results.addProperty("IMEI", imei);
        results.addProperty("Category", category);
        results.addProperty("Action", action);
        JsonObject d = device(imei);
        if (d == null || contactOf(d, memberId) == null) {
            results.addProperty("Code", 10002);
            results.addProperty("Message", "Not bound to this device");
            return wrap(results);
        }
        if ("Efence".equals(category)) {
            return wrap(FenceRequests.start(server).answer(d, json, results));
        }
        if (routed && d.get("online").getAsInt() == 0) {
            results.addProperty("Code", OFFLINE);
            results.addProperty("Message", "Device offline");
            return wrap(results);
        }
        results.addProperty("Code", 200);
        results.addProperty("Message", "Success");
        if ("Location".equals(category)) {
            results.addProperty("Type", "GPS");
            results.addProperty("Location", d.has("location") ? d.get("location").getAsString() : "");
        } else if ("Contacts".equals(category) && json.has("Contacts")) {
            phoneBook(d, action, json.getAsJsonObject("Contacts"), results);
        } else if ("Set".equalsIgnoreCase(action) || "Add".equalsIgnoreCase(action)
                || !json.has("Action") && json.has(category)) {
            JsonElement value = json.has(category) ? json.get(category) : json;
            d.getAsJsonObject("settings").add(category, value.deepCopy());
            results.add(category, value.deepCopy());
        } else if (d.getAsJsonObject("settings").has(category)) {
            results.add(category, d.getAsJsonObject("settings").get(category).deepCopy());
        }
        return wrap(results);
    }

    /**
     * A phone-book entry added, changed or deleted on the device: {Id (its place in the contacts list, from 1), Name,
     * Telphone}. An added entry is a number the device may call, of no member (userid 0).
     */
    private static void phoneBook(JsonObject d, String action, JsonObject entry, JsonObject results) {
        JsonArray contacts = d.getAsJsonArray("contacts");
        int at = entry.has("Id") ? entry.get("Id").getAsInt() - 1 : -1;
        if ("Add".equals(action)) {
            JsonObject c = new JsonObject();
            c.addProperty("userid", 0);
            c.addProperty("admin", "0");
            c.addProperty("group", "0");
            contacts.add(c);
            at = contacts.size() - 1;
        } else if (at < 0 || at >= contacts.size()) {
            results.addProperty("Code", 10003);
            results.addProperty("Message", "No such contact");
            return;
        }
        if ("Delete".equals(action)) {
            contacts.remove(at);
            return;
        }
        JsonObject c = contacts.get(at).getAsJsonObject();
        c.addProperty("name", decode(entry.get("Name").getAsString()));
        c.addProperty("pnum", entry.get("Telphone").getAsString());
    }

    private static JsonObject wrap(JsonObject results) {
        JsonObject o = new JsonObject();
        o.add("Results", results);
        return o;
    }

    static long numericId(String imei) {
        try {
            return Long.parseLong(imei, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return s.contains("%") ? URLDecoder.decode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }
}
