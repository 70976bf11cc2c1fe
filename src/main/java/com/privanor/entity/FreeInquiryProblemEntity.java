/*
 * Holds one free consultation question and keeps the patient details as raw JSON text, so the
 * whole object stays Serializable. Gson reads the patientInfo field through RawJsonAdapter, which
 * turns a JSON object into its text. getPatientInfo parses that text back into a JsonObject each
 * time it is called.
 */
package com.privanor.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 免费问诊的问题；患者信息以 JSON 文本保存，便于随 Intent 序列化传递
 */
public class FreeInquiryProblemEntity implements Serializable {

    private String id;
    private String chunyuId;
    private String title;
    private String isreply;
    private String close;
    private String doctorId;
    private String createMillisecond;
    /**
     * Without the adapter, Gson's String handling would expect a JSON string here and would fail
     * on an object value.
     */
    @JsonAdapter(RawJsonAdapter.class)
    private String patientInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChunyuId() {
        return chunyuId;
    }

    public void setChunyuId(String chunyuId) {
        this.chunyuId = chunyuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsreply() {
        return isreply;
    }

    public void setIsreply(String isreply) {
        this.isreply = isreply;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getCreateMillisecond() {
        return createMillisecond;
    }

    public void setCreateMillisecond(String createMillisecond) {
        this.createMillisecond = createMillisecond;
    }

    /**
     * @return 患者信息（name/Name、sex、age），没有或无法解析时为空对象
     */
    public JsonObject getPatientInfo() {
        // Null or empty text skips parsing and gives a new empty object, so callers never get
        // null.
        if (patientInfo != null && patientInfo.length() > 0) {
            try {
                JsonElement element = JsonParser.parseString(patientInfo);
                // Text that parses to an array or a primitive also falls through to the empty
                // object; for example, "[1]" gives {}.
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // A fresh object is built on each call, so edits to the result are never written back to
        // patientInfo.
        return new JsonObject();
    }

    public void setPatientInfo(String patientInfo) {
        this.patientInfo = patientInfo;
    }

    /**
     * 患者信息在返回数据中是 JSON 对象，这里按原文保存为字符串
     */
    static class RawJsonAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // jsonValue writes the stored text unquoted, so text saved from an object is
                // written back out as that object.
                out.jsonValue(value);
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A value that already arrives as a string is kept as its content and is not quoted
            // again.
            if (in.peek() == JsonToken.STRING) {
                return in.nextString();
            }
            // Objects, arrays, numbers and booleans are read whole and stored as compact JSON
            // text; for example, {"name":"A"} is kept as that text.
            return JsonParser.parseReader(in).toString();
        }
    }
}
