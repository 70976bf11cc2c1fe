/*
 * Parses a reply text with Gson's JsonParser and picks out code, message and object, leaving
 * defaults wherever a step does not fit.
 */
package com.privanor.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析服务器返回的 {code, message, object} 结构；无法解析时 code 为空串
 */

public class HttpResponseResult {

    /**
     * Defaults to empty so callers can compare without a null check; message and object stay null
     * when absent.
     */
    private String code = "";
    private String message;
    private JsonObject object;

    public HttpResponseResult(String result) {
        if (result == null || result.length() < 1) {
            return;
        }
        try {
            JsonElement element = JsonParser.parseString(result);
            if (!element.isJsonObject()) {
                return;
            }
            JsonObject json = element.getAsJsonObject();
            JsonElement codeElement = json.get("code");
            // A number is taken as text: {"code":200} gives code "200".
            if (codeElement != null && codeElement.isJsonPrimitive()) {
                code = codeElement.getAsString();
            }
            JsonElement messageElement = json.get("message");
            if (messageElement != null && messageElement.isJsonPrimitive()) {
                message = messageElement.getAsString();
            }
            JsonElement objectElement = json.get("object");
            // Only an object is kept: {"object":[1]} leaves object null while code and message are
            // still read.
            if (objectElement != null && objectElement.isJsonObject()) {
                object = objectElement.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // Malformed text throws from parseString, so every field keeps its default.
            e.printStackTrace();
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getObject() {
        return object;
    }
}
