package com.privanor.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Reads a JSON text as a tree. Text that is not a JSON object gives an empty object, so callers
 * can ask has(...) without a null check.
 */
public class GsonParseUtil {

    private final JsonObject jsonObject;

    public GsonParseUtil(String json) {
        JsonObject parsed = null;
        if (json != null) {
            try {
                JsonElement element = JsonParser.parseString(json);
                if (element != null && element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                LogUtil.e("GsonParseUtil: " + e);
            }
        }
        jsonObject = parsed != null ? parsed : new JsonObject();
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }
}
