/*
 * Starts WeChat and Alipay app payments from server-issued order data held in a Gson JsonObject.
 * wxPay copies the prepaid order fields into a WeChat PayReq and sends it, reporting nothing back.
 * aliPay builds Alipay's quoted key=value order string and appends the server's signature. It then
 * runs the blocking PayTask on a new thread and posts the raw result to mHandler. mHandler decodes
 * the status and calls the AlipayCallback stored by the latest aliPay call, so overlapping aliPay
 * calls on one instance deliver every result to the most recently passed callback.
 */
package com.privanor.util.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.privanor.util.InfoPrinter;
import com.privanor.util.LogUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付工具类
 */
public class PayUtil {

    /**
     * Result codes for AlipayCallback.paidComplete; a payment still awaiting confirmation is also
     * reported as PAID_FAILED and is told apart only by its message text.
     */
    public static final int PAID_SUCCESS = 1;
    public static final int PAID_FAILED = 0;

    /**
     * Message.what value used by the payment thread; mHandler ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private AlipayCallback callback;

    /**
     * 微信支付
     * @param activity
     * @param jsonObject
     *
     */
    public void wxPay(Activity activity, JsonObject jsonObject) {
        // Null inputs return with no effect. Every key read below must be present, since Gson's
        // get returns null for a missing key and getAsString would then throw
        // NullPointerException.
        if (activity == null || jsonObject == null) {
            return;
        }
        // The order is dropped silently unless its appid equals the app id registered with WeChat
        // below, so an order made for another app id never reaches the SDK.
        if (!TextUtils.equals(jsonObject.get("appid").getAsString(),
                "YOUR_WX_APP_ID")) {
            return;
        }
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true); // 初始化微信api

        msgApi.registerApp("YOUR_WX_APP_ID"); // 注册appid

        PayReq request = new PayReq();
        request.appId = jsonObject.get("appid").getAsString();
        request.partnerId = jsonObject.get("mch_id").getAsString();
        request.prepayId = jsonObject.get("prepay_id").getAsString();
        request.nonceStr = jsonObject.get("nonce_str").getAsString();
        // packageValue is a fixed constant rather than a value read from the order.
        request.packageValue = "Sign=WXPay";
        request.timeStamp = jsonObject.get("timestamp").getAsString();
        request.sign = jsonObject.get("sign").getAsString();
        LogUtil.e("--------2-------");
        msgApi.sendReq(request);
    }

    /**
     * 阿里支付
     * @param activity
     * @param paymentInfo
     * @param callback
     */
    public void aliPay(final Activity activity, final JsonObject paymentInfo, AlipayCallback callback) {
        // Null inputs return before the callback is stored, so the callback is never invoked for
        // them.
        if (activity == null || paymentInfo == null){
            return;
        }
        // The callback is kept in a field rather than captured by the thread: mHandler reads it
        // when the result arrives, so it must be non-null, and a later aliPay call replaces it.
        this.callback = callback;

        String orderName = paymentInfo.get("subject").getAsString();// 商品的标题
        String orderInfo = paymentInfo.get("body").getAsString();// 商品的描述
        String orderPrice = paymentInfo.get("total_fee").getAsString();// 商品的价格
        String orderNum = paymentInfo.get("out_trade_no").getAsString();// 商品唯一订单号

        String info = getOrderInfo(orderName, orderInfo, orderPrice, orderNum, paymentInfo);

        String sign = paymentInfo.get("sign").getAsString();
        InfoPrinter.printLog("server_sign:" + paymentInfo.get("sign").getAsString());
        InfoPrinter.printLog("client_info:" + info);

        // The server signature is URL-encoded as UTF-8, e.g. "a+b=" becomes "a%2Bb%3D"; if
        // encoding threw, sign keeps the raw value read above.
        try {
            sign = URLEncoder.encode(paymentInfo.get("sign").getAsString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Final request: the order string, then &sign="..." and &sign_type="RSA", e.g.
        // ...&return_url="m.alipay.com"&sign="a%2Bb%3D"&sign_type="RSA".
        final String payInfo = info + "&sign=\"" + sign + "\"&"
                + getSignType("RSA");
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);

                // The raw result and the order number are bundled into a JsonObject and sent to
                // mHandler, so the callback runs on mHandler's thread, not on this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                JsonObject jo = new JsonObject();
                jo.addProperty("result", result);
                jo.addProperty("orderid", paymentInfo.get("out_trade_no").getAsString());
                msg.obj = jo;
                mHandler.sendMessage(msg);
            }
        };

        // 支付调用是阻塞的，放到子线程执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private String getSignType(String signType) {
        return "sign_type=\"" + signType + "\"";
    }

    /**
     * Builds the unsigned order string: each value is read from jo, wrapped in double quotes
     * without escaping, and joined with & in a fixed order, followed by constant fields; a missing
     * key throws NullPointerException.
     */
    private String getOrderInfo(String subject, String body, String price, String orderId, JsonObject jo) {

        //订单信息
        String orderInfo = "partner=" + "\"" + jo.get("partner").getAsString() + "\"";

        orderInfo += "&seller_id=" + "\"" + jo.get("seller_id").getAsString() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + jo.get("out_trade_no").getAsString() + "\"";

        orderInfo += "&subject=" + "\"" + jo.get("subject").getAsString() + "\"";

        orderInfo += "&body=" + "\"" + jo.get("body").getAsString() + "\"";
        orderInfo += "&total_fee=" + "\"" + jo.get("total_fee").getAsString() + "\"";

        orderInfo += "&notify_url=" + "\"" + jo.get("notify_url").getAsString()  + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";//付款类型

        orderInfo += "&_input_charset=\"utf-8\"";//字符集

        orderInfo += "&it_b_pay=\"30m\"";//未付款交易的超时时间

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs PayUtil (that thread must have one) and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask; only its resultStatus
                    // decides which outcome is reported.
                    JsonObject object = (JsonObject) msg.obj;
                    PayResult payResult = new PayResult(object.get("result").getAsString());
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    LogUtil.e("resultStatus-----------" + resultStatus);
                    LogUtil.e("result-----------" + object.get("result").getAsString());
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success passes the whole bundle as JSON text, e.g.
                        // {"result":"...","orderid":"..."}; the other two outcomes pass an empty
                        // string.
                        PayUtil.this.callback.paidComplete(PAID_SUCCESS, "支付成功", "" + object);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            PayUtil.this.callback.paidComplete(PAID_FAILED, "支付结果确认中", "");
                        } else {
                            // 其他值判断为支付失败
                            PayUtil.this.callback.paidComplete(PAID_FAILED, "支付失败", "");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Receives PAID_SUCCESS or PAID_FAILED, a message for the user, and JSON data only on success.
     */
    public interface AlipayCallback{
        public void paidComplete(int result, String msg, String jsonstr);
    }
}
