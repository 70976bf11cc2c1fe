/*
 * Holds one health document entry, with an id, a name, a record string and a creation time, and
 * formats that time for display.
 */
package com.privanor.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 健康档案（病历）：名称、病历图片地址和创建时间
 */
public class HealthDocumentEntity {

    private String id;
    private String medicalName;
    private String medicalRecord;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(String medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * 把时间戳（秒或毫秒）格式化为 yyyy-MM-dd HH:mm；不是时间戳时原样返回
     */
    public String getCreatetimeFormat() {
        if (createtime == null) {
            return "";
        }
        String value = createtime.trim();
        // Only all-digit strings are treated as timestamps; anything else, such as a formatted
        // date or an empty string, is returned trimmed.
        if (!value.matches("\\d+")) {
            return value;
        }
        // A digit string too long for a long makes parseLong throw NumberFormatException.
        long time = Long.parseLong(value);
        // Up to 10 digits is read as seconds and scaled to milliseconds; for example, 1600000000
        // becomes 1600000000000, while a 13-digit value is used as is.
        if (value.length() <= 10) {
            time = time * 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
