package com.privanor.util.pay;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privanor.base.BaseApplication;
import com.privanor.interfaces.WxpayResultListener;
import com.privanor.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat payment of an order the server has prepaid (fields appid, mch_id, prepay_id, nonce_str,
 * timestamp, sign, as PayUtil.wxPay reads them). WeChat answers through the app's
 * wxapi.WXPayEntryActivity, which hands the response to onPayResp; the listener then hears
 * payResult(resp) and onSuccess when paid, otherwise onCancel or onError(errCode). notSupport
 * means WeChat is not installed.
 */
public class WxpayUtil {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    /** Listeners of payments sent and not answered yet, by request transaction. */
    private static final Map<String, WxpayResultListener> PENDING = new HashMap<>();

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
        request.transaction = "pay" + System.currentTimeMillis();
        synchronized (PENDING) {
            PENDING.put(request.transaction, listener);
        }
        if (!api.sendReq(request)) {
            synchronized (PENDING) {
                PENDING.remove(request.transaction);
            }
            listener.onError(BaseResp.ErrCode.ERR_COMM);
        }
    }

    /**
     * The answer to a payment, from the WeChat entry screen. Answers to no payment sent here are
     * ignored.
     */
    public static void onPayResp(BaseResp resp) {
        if (!(resp instanceof PayResp)) {
            return;
        }
        WxpayResultListener listener;
        synchronized (PENDING) {
            listener = PENDING.remove(resp.transaction);
        }
        if (listener == null) {
            LogUtil.e("WxpayUtil: answer to an unknown payment " + resp.transaction);
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.payResult((PayResp) resp);
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onError(resp.errCode);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
