/*
 * Keys for passing values between screens, each a plain string constant.
 */
package com.privanor.constants;

public interface IIntentParams {
    // 用于界面传值的key
    String PARAM_COMMON_DEVICE_ID = "device_id";

    // ModifyBindInfo
    String PARAM_MODIFY_BIND_INFO_IMG = "image";
    String PARAM_MODIFY_BIND_INFO_NAME = "name";
}
