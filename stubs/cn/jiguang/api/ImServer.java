// Stand-in for the IM server that answers the push connection's requests, which cannot be had here: it keeps the
// app's chat rooms (id, name, owner) in memory, seeded from chatrooms.json beside this file, and answers the chat
// room request from them. Requests of other commands get their body back unchanged.
package cn.jiguang.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat room request (command {@link #CHAT_ROOM_INFO}) is JSON {@code {"rid", "roomIds": [...]}}; the answer is
 * {@code {"rid", "code", "message", "rooms": [...], "owners": [...]}}: each known room's roomID, name, desc,
 * appkey, ownerUID, maxMemberCount and totalMemberCount, and each owner's uid, username and appkey. None known:
 * code 898002.
 */
public final class ImServer implements JCoreInterface.Responder {
    public static final int CHAT_ROOM_INFO = 40;
    public static final int ROOM_NOT_FOUND = 898002;

    /** A chat room the server keeps. */
    private static final class Room {
        final long id;
        final String name;
        final String description;
        final int maxMemberCount;
        final long ownerUid;
        final String ownerName;

        Room(long id, String name, String description, int maxMemberCount, long ownerUid, String ownerName) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.maxMemberCount = maxMemberCount;
            this.ownerUid = ownerUid;
            this.ownerName = ownerName;
        }
    }

    private Map<Long, Room> rooms;

    /** The rooms, read from the seed on the first chat room request. */
    private synchronized Map<Long, Room> rooms() {
        if (rooms == null) {
            Map<Long, Room> seeded = new ConcurrentHashMap<>();
            for (JsonElement e : readSeed().getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                JsonObject owner = room.getAsJsonObject("owner");
                Room r = new Room(room.get("id").getAsLong(), room.get("name").getAsString(),
                        room.has("description") ? room.get("description").getAsString() : "",
                        room.has("maxMemberCount") ? room.get("maxMemberCount").getAsInt() : 0,
                        owner.get("uid").getAsLong(), owner.get("username").getAsString());
                seeded.put(r.id, r);
            }
            rooms = seeded;
        }
        return rooms;
    }

    private static JsonObject readSeed() {
        Path file = Paths.get(System.getProperty("basedir", "."), "stubs", "cn", "jiguang", "api", "chatrooms.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    @Override
    public byte[] answer(int command, byte[] body) {
        if (command != CHAT_ROOM_INFO) {
            return body;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray found = new JsonArray();
        JsonArray owners = new JsonArray();
        String appKey = JCoreInterface.getAppKey();
        for (JsonElement id : request.getAsJsonArray("roomIds")) {
            Room room = rooms().get(id.getAsLong());
            if (room == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("roomID", room.id);
            r.addProperty("name", room.name);
            r.addProperty("desc", room.description);
            r.addProperty("appkey", appKey);
            r.addProperty("ownerUID", room.ownerUid);
            r.addProperty("maxMemberCount", room.maxMemberCount);
            r.addProperty("totalMemberCount", 0);
            found.add(r);
            JsonObject o = new JsonObject();
            o.addProperty("uid", room.ownerUid);
            o.addProperty("username", room.ownerName);
            o.addProperty("appkey", appKey);
            owners.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("rid", request.get("rid"));
        answer.addProperty("code", found.size() == 0 ? ROOM_NOT_FOUND : 0);
        answer.addProperty("message", found.size() == 0 ? "chat room not found" : "");
        answer.add("rooms", found);
        answer.add("owners", owners);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
