/*
 * Payment outcome callbacks for success, error code, cancel and not supported, plus the raw
 * PayResp from the payment SDK.
 */
package com.privanor.interfaces;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 微信支付回调接口
 */
public interface WxpayResultListener {
    void onSuccess();

    void onError(int errorCode);

    void onCancel();

    void payResult(PayResp payResp);

    void notSupport();
}
