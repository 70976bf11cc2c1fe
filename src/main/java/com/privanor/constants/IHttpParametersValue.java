/*
 * Holds fixed parameter values and ready-made query-string fragments that are added to HTTP
 * requests.
 */
package com.privanor.constants;

public interface IHttpParametersValue {
    String RESULT_200 = "200";// 成功
    String RESULT_201 = "201";// 验证码发送多次

    /**
     * Each storage fragment already starts with '&' and includes the key, so it is appended as-is
     * to a query string that already has at least one parameter.
     */
    String POST_FILE_STORAGE_2 = "&storage=2";// 头像上传
    String POST_FILE_STORAGE_13 = "&storage=13";// 表情上传
    String POST_FILE_STORAGE_14 = "&storage=14";// 文字聊天上传
    String POST_FILE_STORAGE_15 = "&storage=15";// 语音聊天上传
    String POST_FILE_STORAGE_16 = "&storage=16";// 执方拍照上传
    String POST_FILE_STORAGE_19 = "&storage=19";// 问诊咨询上传多个图片或文件
    String POST_FILE_STORAGE_20 = "&storage=20";// 保留字段
    String POST_FILE_STORAGE_51 = "&storage=51";// 问诊咨询上传音频文件

    String PLATFORM_ANDROID = "2";// 平台类型，2：安卓，1：iOS，3：WP
    String INVALID_UESR_ID = "0";// 当前操作的用户ID为0
    /**
     * Only the key part with its leading '&' and trailing '='; the IMEI value must be appended
     * right after it.
     */
    String COMMON_DEVICE_IMEI = "&imei=";// IMEI
}
