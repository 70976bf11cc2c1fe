/*
 * Names the fields, values and result codes of device command messages, such as bind requests and
 * location queries, together with the keys for watch and administrator profile data.
 */
package com.privanor.constants;

public interface INattyCommand {

    String PARAMS_ACTION = "Action";
    String PARAMS_ACTION_GET = "Get";
    String PARAMS_CATEGORY = "Category";
    String PARAMS_CATEGORY_BIND_REQ = "BindReq";
    String PARAMS_CATEGORY_LOCATION = "Location";
    String PARAMS_IMEI = "IMEI";

    String WatchName = "WatchName";// 设备名
    String WatchImage = "WatchImage";// 设备头像
    String UserImage = "UserImage";// 管理员头像
    String UserName = "UserName";// 管理员昵称
    String AuthorizePerson= "AuthorizePerson";


    /**
     * Bind results are strings, not integers, so they must be compared with equals against the
     * received text.
     */
    String BindResult_0 = "0";// 绑定成功
    String BindResult_1 = "1";// 没有绑定
    String BindResult_2 = "2";// 未知异常
    String BindResult_3 = "3";// IMEI不存在
    String BindResult_4 = "4";// 终端通知部分APP绑定/解绑,需要同版本才能绑定/解绑
    String BindResult_5 = "5";// 终端通知手机端绑定/解绑
    String BindResult_6 = "6";// 终端通知平台端绑定/解绑
    String BindResult_7 = "7";// 终端通知用户端绑定/解绑
}
