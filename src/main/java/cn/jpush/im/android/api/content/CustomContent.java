/*
 * Free key/value message content kept in one map. toJson uses a fresh default Gson, so the output
 * holds the values map under its field name, next to the extras maps from MessageContent.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

/** Free key/value content: its JSON is the map of values itself. */
public class CustomContent extends MessageContent {
    @Expose
    private Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        // A repeated key replaces its earlier value, and getValue returns null for a key that was
        // never set.
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
