/*
 * Base for all message bodies. It holds three typed extras maps and uses one shared Gson to read
 * and write JSON. fromJson picks the subclass from the content type, and toJson writes out the
 * runtime subclass with all of its fields.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/** The body of a message; each content type is a subclass, stored as JSON. */
public abstract class MessageContent {
    /**
     * A Gson instance can be shared across threads, so one static copy serves every parse and
     * serialize call.
     */
    private static final Gson GSON = new Gson();

    @Expose
    protected Map<String, String> extras = new HashMap<>();
    @Expose
    protected Map<String, Number> numExtras = new HashMap<>();
    @Expose
    protected Map<String, Boolean> booleanExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public static MessageContent fromJson(String json, ContentType type) {
        // A null string gives null. Malformed JSON makes JsonParser throw JsonSyntaxException.
        return json == null ? null : fromJson(JsonParser.parseString(json), type);
    }

    public static MessageContent fromJson(JsonElement json, ContentType type) {
        if (json == null || type == null) {
            return null;
        }
        // Types with no case here (location, file, video, unknown) fall to default and parse as
        // CustomContent. For example, a file message's JSON becomes a CustomContent whose values
        // map stays empty unless the JSON has a values key.
        switch (type) {
            case text:
                return GSON.fromJson(json, TextContent.class);
            case image:
                return GSON.fromJson(json, ImageContent.class);
            case voice:
                return GSON.fromJson(json, VoiceContent.class);
            case prompt:
                return GSON.fromJson(json, PromptContent.class);
            case custom:
                return GSON.fromJson(json, CustomContent.class);
            case eventNotification:
                return GSON.fromJson(json, EventNotificationContent.class);
            default:
                return GSON.fromJson(json, CustomContent.class);
        }
    }

    public String toJson() {
        // A default Gson ignores @Expose, so every non-transient field of the runtime subclass is
        // written, these three maps included.
        return GSON.toJson(this);
    }

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        numExtras.put(key, value);
    }

    public void setBooleanExtra(String key, Boolean value) {
        booleanExtras.put(key, value);
    }

    public void setExtras(Map<String, String> values) {
        // Adds to the string extras rather than replacing them, and a key already present takes
        // the new value.
        extras.putAll(values);
    }
}
