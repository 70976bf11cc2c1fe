package com.privanor.util.pay;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privanor.base.BaseApplication;
import com.privanor.interfaces.WxpayResultListener;
import com.privanor.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment of an order the server has prepaid (fields appid, mch_id, prepay_id, nonce_str,
 * timestamp, sign, as PayUtil.wxPay reads them). The listener hears notSupport when WeChat is not
 * installed and onError(ERR_COMM) when the payment data is not this app's or the request cannot
 * be sent.
 */
public class WxpayUtil {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private WxpayUtil() {
    }

    public static void weixinPay(JsonObject payInfo, WxpayResultListener listener) {
        if (listener == null) {
            return;
        }
        Context context = BaseApplication.getInstances();
        if (context == null || payInfo == null || !APP_ID.equals(text(payInfo, "appid"))) {
            LogUtil.e("WxpayUtil: no payment data for this app");
            listener.onError(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.notSupport();
            return;
        }
        PayReq request = new PayReq();
        request.appId = text(payInfo, "appid");
        request.partnerId = text(payInfo, "mch_id");
        request.prepayId = text(payInfo, "prepay_id");
        request.nonceStr = text(payInfo, "nonce_str");
        request.packageValue = "Sign=WXPay";
        request.timeStamp = text(payInfo, "timestamp");
        request.sign = text(payInfo, "sign");
        if (!api.sendReq(request)) {
            listener.onError(BaseResp.ErrCode.ERR_COMM);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
