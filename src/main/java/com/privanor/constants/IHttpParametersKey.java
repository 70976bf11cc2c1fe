/*
 * Holds the string keys the app uses to read and write named fields in request parameters and
 * result data, plus a few other lookup keys. The interface declares only constants, so any use of
 * them compiles to the literal string. Several constants share one value, so lookups through any
 * of them read the same field.
 */
package com.privanor.constants;

public interface IHttpParametersKey {
    // 用于从Result中获取/向Result中写入的KEY
    String RESULT_KEY_CODE = "code";
    String RESULT_KEY_MESSAGE_SMALL = "message";
    /**
     * RESULT_KEY_NICKNAME, COMMON_NICKNAME and SP_KEY_NICKNAME all equal "nickname", so changing
     * one alone splits keys that now match.
     */
    String RESULT_KEY_NICKNAME = "nickname";
    String RESULT_KEY_BIND_INFO = "bindInfo";
    String RESULT_KEY_DEV_IMAGE = "devImage";
    String RESULT_KEY_SMSCODE = "smscode";
    String RESULT_KEY_OBJECT = "object";
    String RESULT_KEY_DEVICE_TYPE = "deviceType";
    String RESULT_KEY_ACTIVE_STATUS = "actStatus";

    // 通用的参数
    String COMMON_CIPHERTEXT = "ciphertext";
    String COMMON_TOKEN = "token";
    String COMMON_FROM_TOKEN = "fromtoken";
    String COMMON_FILE = "file";
    String COMMON_FILENAME = "filename";
    String COMMON_IMAGE = "image";
    String COMMON_MEMBER_ID = "memberId";// 用户id
    String COMMON_TYPE = "type";
    String COMMON_CONTENT = "content";
    String COMMON_MOBILE = "mobile";
    String COMMON_VALIDATE_CODE = "validateCode";
    String COMMON_PASSWORD = "password";
    /**
     * These two IMEI keys differ only in letter case, and string keys match case-sensitively, so
     * "imei" and "IMEI" name different fields.
     */
    String COMMON_IMEI_SMALL = "imei";
    String COMMON_IMEI_BIG = "IMEI";
    String COMMON_NAME = "name";
    String COMMON_ID_CARD = "idCard";
    String COMMON_AGE = "age";
    String COMMON_SEX = "sex";
    String COMMON_NICKNAME = "nickname";
    String COMMON_PLATFORM = "platform";

    String SP_KEY_NICKNAME = "nickname"; // 昵称
    String SP_KEY_SESSION = "session"; // 会话ID

    /**
     * Used as a type value rather than as a field name, unlike most constants here.
     */
    String HEALTH_INQUIRY_TYPE = "cy";
    /**
     * 内容，json格式
     {
     "sex": "1",                 //男为1，女为2
     "height": "185",            //单位厘米
     "weight": "80",             //单位公斤
     "ibtp": "1",                //是否经常上不去太高的台阶（登楼梯、上坡、拾阶而上，爬到五楼等），1有，2没有
     "cr": "2",                  //是否经常上心跳血压，心跳加快赶紧缓解也缓解不掉的情况，1有，2没有
     "eg": "1",                  //有时候正好好的，过一会儿心脏就绞着疼，一会儿就好了，经常反复发生，但是过一会儿就会好，过了一段时间还要，1有，2没有
     "rt": "2",                  //晚上睡觉的时候，是否经常有憋醒的情况，1有，2没有
     "ds": "2",                  //是否经常胸痛或心前区闷痛，1有，2没有
     "hl": "1"                   //有没有发现自己的血压高，1有，2没有
     }
     */
    // 滤心舒检测参数
    String HEALTH_INQUIRY_PATIENT_META = "patient_meta";
}
